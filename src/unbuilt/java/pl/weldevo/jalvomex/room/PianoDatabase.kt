/*
 * Builds one shared PianoDatabase and seeds it from bundled assets. getDatabase creates the
 * instance once through buildDatabase, whose callback object calls initDatabase. That queues work
 * on a single-thread executor, which reads songs_list.json and turns each listed MIDI asset into
 * sorted, normalized notes. It then launches coroutine inserts for each song and for the loaded
 * settings. An IOException on one MIDI asset drops only that song, and one while opening the JSON
 * list leaves nothing to seed.
 */
package pl.weldevo.jalvomex.room

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import di.a_2
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.Executors
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import midi.MidiFile
import midi.MidiUtils
import midi.Note
import p0.l0_2
import p0.m0_2
import pl.weldevo.jalvomex.room.song.MidiSongData
import preferences.loadSettings
import settings.SettingsDao
import songs.SongDao
import t0.g_2

abstract class PianoDatabase : m0_2() {

    abstract fun getSongDao(): SongDao

    abstract fun getSettingsDao(): SettingsDao

    companion object {

        @Volatile
        private var instance: PianoDatabase? = null

        /**
         * Maps a song to its asset path, so midiFileName "intro" gives "midis/intro.mid".
         * readMidiFile builds the same path from the name alone.
         */
        private fun MidiSongData.getMidiAssetPath() = "midis/$midiFileName.mid"

        @Throws(IOException::class)
        private fun readMidiFile(fileName: String, context: Context): MidiFile {
            val gpPath = "midis/$fileName.mid"
            return readAssetBytes(gpPath, context)
        }

        /**
         * Returns the cached instance when set; otherwise checks again and builds under the
         * companion lock and stores it in the volatile field, so other threads see it.
         */
        fun getDatabase(context: Context): PianoDatabase {
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context)
                    .apply { instance = this }
            }
        }

        /**
         * With a single thread, seeding jobs queued by initDatabase run one at a time, in the
         * order they were submitted.
         */
        private val executor = Executors.newSingleThreadExecutor()

        private fun runOnExecutor(action: () -> Unit) {
            this@Companion.executor.execute({ action() })
        }

        private fun buildDatabase(context: Context): PianoDatabase {
            return l0_2.a(
                context.applicationContext,
                PianoDatabase::class.java,
                "Database"
            ).a(object : m0_2.b_2() {
                // Seeding goes through getDatabase rather than the g_2 argument, so it works on
                // the shared PianoDatabase instance.
                override fun a(db: g_2) {
                    super.a(db)
                    //initialize
                    getDatabase(context).initDatabase(context)
                }
            }).d()
        }

        private fun PianoDatabase.initDatabase(context: Context) {
            a_2.a.a("database = [$this], context = [$context]")
            // The settings insert is launched only after every song insert has been launched, but
            // the coroutines may complete in any order.
            runOnExecutor {
                loadXmlData(context, this)
                val settings = context.loadSettings()
                a_2.a.a("%s", settings)
                GlobalScope.launch {
                    getSettingsDao().insert(settings)
                }
            }
        }

        private fun Context.readSongsList(): List<MidiSongData> {
            val gson = Gson()
            return try {
                val reader = InputStreamReader(assets.open("songs_list.json"))
                val data = reader.use {
                    // The TypeToken carries the element type to Gson at runtime. The use block
                    // closes the reader even when parsing throws.
                    gson.fromJson<List<MidiSongData>>(
                        it,
                        object : TypeToken<ArrayList<MidiSongData?>>() {}.type
                    )
                }
                data
            } catch (e: IOException) {
                e.printStackTrace()
                emptyList()
            }
        }

        private fun loadXmlData(context: Context, database: PianoDatabase) {
            context.readSongsList().forEach { songData ->

                try {
                    // Opening the descriptor checks that the asset can be opened. A failure throws
                    // IOException, caught below, so this song is skipped and the loop moves on.
                    val fd = context.assets.openFd(songData.getMidiAssetPath())
                    fd.close()
                    //try to read file, add if not crashed
                    val midiFile = readMidiFile(songData.midiFileName, context)
                    // Notes from all tracks are merged into one list, normalized, then sorted by
                    // Note.COMPARATOR before the song is stored.
                    songData.midiNotes =
                        MidiUtils.normalize(midiFile.tracks.map { it.note }.flatten()).sortedWith(Note.COMPARATOR)
                    a_2.a.a("%s", songData)
                    GlobalScope.launch {
                        database.getSongDao().insert(songData)
                    }

                } catch (e: IOException) {
                    a_2.a.d(e)
                }
            }
        }

        @Throws(IOException::class)
        private fun readAssetBytes(path: String, context: Context): MidiFile {

            val midiInputStream = context.assets.open(path)

            val buffer = ByteArrayOutputStream()
            val data = ByteArray(1024)
            var nRead: Int
            // read returns -1 at end of stream, which ends the loop. Each pass appends only the
            // nRead bytes actually filled, so a 2500-byte file is copied as 1024, 1024 and 452
            // bytes.
            while (midiInputStream.read(data, 0, data.size).also { nRead = it } >= 0) {
                buffer.write(data, 0, nRead)
            }
            val midBytes = buffer.toByteArray()
            midiInputStream.close()
            return MidiFile(midBytes, path)
        }
    }
}
