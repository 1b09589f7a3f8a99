/*
 * Defines the app's Room database, which exposes five DAOs and is built once as a process-wide
 * singleton. When Room first creates the schema, a callback hands seeding work to a single
 * background thread. That work reads a bundled JSON song list and the matching MIDI assets, and
 * parses each file's notes into a sorted list. It also loads settings and reads the cloud song
 * list from simple_songs.json. Inserts run in coroutines; once the settings and cloud-song inserts
 * in one coroutine finish, a shared-preferences flag is set.
 */
package pl.weldevo.jalvomex.library.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import app.songs.db.CloudSongDao
import app.songs.db.MidiSongDao
import app.songs.db.SimpleSongData
import app.songs.db.UserDataRepository
import app.songs.db.UserSongDao
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger
import midifile.MidiFile
import midifile.MidiParser
import pl.weldevo.jalvomex.library.AccountFlags
import pl.weldevo.jalvomex.library.midi.IMidiNote
import pl.weldevo.jalvomex.library.room.adapters.CloudSongDataListTypeAdapter
import pl.weldevo.jalvomex.library.room.adapters.CloudSongDataTypeAdapter
import pl.weldevo.jalvomex.library.room.settings.SettingsData
import pl.weldevo.jalvomex.library.room.song.CloudSongData
import pl.weldevo.jalvomex.library.room.song.MidiSongData
import dao.SettingsStore
import storage.SettingsHelper
import storage.SettingsMigration
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Room generates the concrete subclass, so each abstract getter returns a generated DAO bound to
 * this database.
 */
abstract class PianoDatabase : RoomDatabase() {

    abstract fun getCloudSongDao(): CloudSongDao

    abstract fun getMidiSongDao(): MidiSongDao

    abstract fun getSettingsDao(): SettingsStore

    abstract fun getUserDataRepository(): UserDataRepository

    abstract fun getUserSongDao(): UserSongDao

    companion object {

        /**
         * Holds the singleton; it stays null until the first getDatabase call builds it.
         */
        @Volatile
        private var instance: PianoDatabase? = null

        /**
         * Seeding tasks run one at a time on this thread, keeping asset reading and MIDI parsing
         * off the thread that opened the database.
         */
        private val databaseExecutor: ExecutorService = Executors.newSingleThreadExecutor()

        /**
         * Maps a song to its bundled file, for example midiFileName "intro" becomes
         * "midis/intro.mid".
         */
        private fun midiAssetPath(song: MidiSongData): String {
            return "midis/" + song.midiFileName + ".mid"
        }

        private fun readMidiFile(midiFileName: String, context: Context): MidiFile {
            val assetPath = "midis/" + midiFileName + ".mid"
            return readMidiAsset(assetPath, context)
        }

        /**
         * The builder gets the application context, while the callback and migrations keep the
         * context that was passed in. Destructive fallback drops and recreates tables when no
         * registered migration covers the version step.
         */
        private fun buildDatabase(context: Context): PianoDatabase {
            val applicationContext = context.applicationContext
            return Room.databaseBuilder(applicationContext, PianoDatabase::class.java, "Database")
                .addCallback(CreateCallback(context))
                .addMigrations(SimpleSongsMigration(context))
                .addMigrations(SettingsMigration(context))
                .fallbackToDestructiveMigration()
                .build()
        }

        private fun initDatabase(database: PianoDatabase, context: Context) {
            Logger.debug("database = [$database], context = [$context]")
            runOnDatabaseThread { initDatabaseTask(context, database) }
        }

        /**
         * MIDI songs are read and queued first, then settings and cloud songs are read on this
         * thread; only the database writes move into a coroutine.
         */
        private fun initDatabaseTask(context: Context, database: PianoDatabase) {
            loadMidiSongs(context, database)
            val settingsData: SettingsData = SettingsHelper.loadSettings(context)
            val list = readCloudSongs(context)
            Logger.debug("%s", settingsData)
            // Settings are inserted before the cloud songs, and a failed cloud insert is
            // swallowed, so the ready flag is still written afterwards.
            GlobalScope.launch {
                database.getSettingsDao().insertSettings(settingsData)
                try {
                    database.getCloudSongDao().insertAll(list)
                } catch (ignored: Exception) { }
                // Marks the bundled data as imported
                val sp = context.getSharedPreferences("piano_lessons_shared_prefs", Context.MODE_PRIVATE)
                sp.edit().putBoolean("is_database_ready", true).apply()
            }
        }

        private fun runOnDatabaseThread(task: () -> Unit) {
            databaseExecutor.execute { invokeTask(task) }
        }

        private fun invokeTask(task: () -> Unit) {
            task()
        }

        /**
         * An unreadable asset yields an empty list, so no MIDI songs are seeded.
         */
        private fun readMidiSongList(context: Context): List<MidiSongData> {
            try {
                val inputStream = context.assets.open(MidiSongData.JSON_PATH)
                val gson = Gson()
                val reader = InputStreamReader(inputStream)
                val type = object : TypeToken<List<MidiSongData>>() { }.type
                return reader.use { gson.fromJson(it, type) }
            } catch (e: IOException) {
                e.printStackTrace()
                return emptyList()
            }
        }

        /**
         * An IOException for one song is logged and only that song is skipped; the loop goes on
         * with the rest.
         */
        private fun loadMidiSongs(context: Context, db: PianoDatabase) {
            val midiSongDataList = readMidiSongList(context)
            for (song in midiSongDataList) {
                try {
                    // Skips songs whose midi file is missing from the assets
                    val afd = context.assets.openFd(midiAssetPath(song))
                    afd.close()
                    val tracks = readMidiFile(song.midiFileName, context).tracks
                    val trackNotes = tracks.map { it.notes }
                    // Notes from all events are joined into one list before parsing, then ordered
                    // by IMidiNote.COMPARATOR.
                    val midiNotes = MidiParser.parse(trackNotes.flatten())
                        .sortedWith(IMidiNote.COMPARATOR)
                    song.midiNotes = midiNotes
                    Logger.debug("%s", song)
                    // Each song gets its own coroutine, so these inserts have no fixed order among
                    // themselves or against the ready flag. A song is stored only when
                    // AccountFlags reports its id as enabled.
                    GlobalScope.launch {
                        try {
                            if (AccountFlags.instance().isEnabled(song.id)) {
                                db.getMidiSongDao().insertSong(song)
                            }
                        } catch (ignored: Exception) { }
                    }
                } catch (e: IOException) {
                    Logger.error(e)
                }
            }
        }

        /**
         * Copies the asset in 1024-byte chunks until read returns -1. For example, a 2500-byte
         * file is read as 1024, 1024 and 452 bytes, then ends.
         */
        private fun readMidiAsset(assetPath: String, context: Context): MidiFile {
            val bufferSize = 1024
            val inputStream = context.assets.open(assetPath)
            val output = ByteArrayOutputStream()
            val buffer = ByteArray(bufferSize)
            var n = inputStream.read(buffer, 0, buffer.size)
            while (n >= 0) {
                output.write(buffer, 0, n)
                n = inputStream.read(buffer, 0, buffer.size)
            }
            val rawBytes = output.toByteArray()
            inputStream.close()
            return MidiFile(rawBytes, assetPath)
        }

        /**
         * The context matters only on the call that builds the instance; later calls ignore it.
         */
        fun getDatabase(context: Context): PianoDatabase {
            // Once set, the instance is returned without locking; inside the lock it is checked
            // again, so only one is built. @Volatile makes the write visible to other threads.
            return instance ?: synchronized(this) {
                val database = instance ?: buildDatabase(context)
                instance = database
                database
            }
        }

        /**
         * The item Gson decodes single entries with the custom adapter, and the list adapter is
         * given that Gson to decode each element. An IOException returns an empty list.
         */
        fun readCloudSongs(context: Context): List<CloudSongData> {
            try {
                val itemGson = GsonBuilder()
                    .registerTypeAdapter(CloudSongData::class.java, CloudSongDataTypeAdapter())
                    .create()
                val listType = CloudSongListTypeToken().type
                val listGson = GsonBuilder()
                    .registerTypeAdapter(listType, CloudSongDataListTypeAdapter(itemGson))
                    .create()
                val inputStream = context.assets.open("simple_songs.json")
                return InputStreamReader(inputStream).use { listGson.fromJson(it, listType) }
            } catch (e: IOException) {
                e.printStackTrace()
                return emptyList()
            }
        }

        /**
         * Reads the same simple_songs.json as readCloudSongs, but as SimpleSongData with default
         * Gson mapping. The migration to version 2 uses it to fill its table.
         */
        fun readSimpleSongs(context: Context): List<SimpleSongData> {
            try {
                val inputStream = context.assets.open("simple_songs.json")
                val gson = Gson()
                val reader = InputStreamReader(inputStream)
                val type = SimpleSongListTypeToken().type
                return reader.use { gson.fromJson(it, type) }
            } catch (e: IOException) {
                e.printStackTrace()
                return emptyList()
            }
        }

        /**
         * Room opens the database lazily after build returns, so by the time onCreate runs the
         * singleton is set and getDatabase returns it.
         */
        private class CreateCallback(private val context: Context) : RoomDatabase.Callback() {

            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                val database = getDatabase(context)
                initDatabase(database, context)
            }
        }

        /**
         * Named TypeToken subclasses keep the generic list type at runtime, so Gson knows the
         * element class.
         */
        private class SimpleSongListTypeToken : TypeToken<List<SimpleSongData>>()

        private class CloudSongListTypeToken : TypeToken<List<CloudSongData>>()
    }
}
