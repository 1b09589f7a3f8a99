package pl.weldevo.jalvomex.library

import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import app.songs.db.UserData
import app.songs.db.UserData.Companion.fromSongData
import converters.Converters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import midifile.MidiFile
import midifile.MidiParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.weldevo.jalvomex.library.AppDriver.database
import pl.weldevo.jalvomex.library.AppDriver.shownDialog
import pl.weldevo.jalvomex.library.AppDriver.start
import pl.weldevo.jalvomex.library.AppDriver.waitUntil
import pl.weldevo.jalvomex.library.game.GameSongScore
import pl.weldevo.jalvomex.library.keyboard.KeyNoteData
import pl.weldevo.jalvomex.library.keyboard.KeyboardSettings
import pl.weldevo.jalvomex.library.room.midi.MidiNote
import pl.weldevo.jalvomex.library.room.song.CloudSongData
import pl.weldevo.jalvomex.library.room.song.CloudSongData.Companion.withParsedMidiNotes
import pl.weldevo.jalvomex.library.room.song.MidiSongData
import pl.weldevo.jalvomex.library.room.song.UserSongData
import repository.UserSongFactory
import java.io.ByteArrayOutputStream
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
class RulesTest {

    @Test
    fun eachWrongPressCostsAStarDownToNone() {
        val score = GameSongScore()
        fun press(good: Boolean) = score.onNextKeyNoteData(KeyNoteData("c4", 60, true).apply { isGoodLessonsKey = good })
        fun stars() = score.apply { calculateScore() }.starsScore
        repeat(4) { press(true) }
        assertEquals(3, stars())
        press(false)
        assertEquals(2, stars())
        repeat(4) { press(false) }
        assertEquals(0, stars())
        score.onStartPlaying()
        assertEquals(3, stars())
    }

    @Test
    fun midiReaderPairsNotesUnderRunningStatusAndRejectsTruncatedFiles() {
        val bytes = smf(
            track(
                ev(0, 0x91, 60, 100), ev(0, 64, 90), // running status
                ev(200, 60, 0), // note-on with velocity 0 ends the note
                ev(100, 0x81, 64, 0), ev(0, 0xFF, 0x2F, 0)
            )
        )
        val notes = MidiParser.parse(MidiFile(bytes, "a.mid").tracks.flatMap { it.notes })
        assertEquals(listOf(MidiNote(0, 0, 1, 60, 200), MidiNote(1, 0, 1, 64, 300)), notes)
        assertThrows(IOException::class.java) { MidiFile(bytes.copyOf(bytes.size - 3), "a.mid") }
    }

    @Test
    fun midiReaderKeepsEachTrackAndSkipsMetaAndSysex() {
        val bytes = smf(
            track(
                ev(0, 0xFF, 0x51, 3, 7, 0xA1, 0x20), ev(0, 0xF0, 2, 0x7E, 0xF7),
                ev(10, 0x90, 72, 80), ev(50, 0x80, 72, 0), ev(0, 0xFF, 0x2F, 0)
            ),
            track(ev(0, 0x91, 48, 70), ev(96, 0x81, 48, 0), ev(0, 0xFF, 0x2F, 0))
        )
        val tracks = MidiFile(bytes, "b.mid").tracks.map { MidiParser.parse(it.notes) }
        assertEquals(listOf(listOf(MidiNote(0, 10, 0, 72, 50)), listOf(MidiNote(0, 0, 1, 48, 96))), tracks)
    }

    @Test
    fun songTitleTakesUpTo254CharactersWhenRecordedOrRenamed() {
        val activity = start()
        val model = AppDriver.mainViewModel(activity)
        model.onRecordClicked()
        AppDriver.tap(activity, 60)
        model.onRecordClicked()
        fun checkTitleRule(emptyMessage: Int, tooLongMessage: Int) {
            waitUntil { shownDialog(activity) != null }
            val root = shownDialog(activity)!!.requireView()
            fun submit(title: String): String {
                root.findViewById<TextView>(R.id.validated_input_text).text = title
                root.findViewById<TextView>(R.id.validated_submit_button).performClick()
                AppDriver.idle()
                return root.findViewById<TextView>(R.id.validated_info_text).text.toString()
            }
            assertEquals(activity.getString(emptyMessage), submit(""))
            assertEquals(activity.getString(tooLongMessage), submit("a".repeat(255)))
            submit("a".repeat(254))
            assertNull(shownDialog(activity))
        }
        checkTitleRule(R.string.title_empty, R.string.title_too_long)
        // The playlist's rename dialog keeps the same rule, with its own messages.
        activity.findViewById<View>(R.id.settings_icon_image).performClick()
        waitUntil { activity.findViewById<View>(R.id.song_list_search_input) != null }
        activity.findViewById<EditText>(R.id.song_list_search_input).setText("aaa")
        val list = activity.findViewById<ListView>(R.id.song_list)
        waitUntil { list.count == 1 }
        list.adapter.getView(0, null, list).findViewById<View>(R.id.rename_button).performClick()
        checkTitleRule(R.string.name_invalid, R.string.name_too_long)
    }

    @Test
    fun userSongLastsUntilTheSecondOfItsLastNote() {
        val notes = listOf(MidiNote(0, 0, 0, 60, 400), MidiNote(1, 2500, 0, 62, 400))
        val song = UserSongFactory.create(notes, "Tune")
        assertEquals(UserSongData(title = "Tune", midiNotes = notes), song)
        assertEquals(3, song.lengthSeconds)
        assertEquals(0, UserSongFactory.create(emptyList<MidiNote>(), "Empty").lengthSeconds)
    }

    @Test
    fun mySongsSearchFindsMidiUserAndAddedCloudSongs() {
        val repo = start().gameController.songRepository
        fun songs(text: String?) = runBlocking { repo.searchSongs(text).first() }
        fun titles(text: String?) = songs(text).map { it.title }.toSet()
        // The bundled songs are stored in the background.
        waitUntil { songs(null).count { it is MidiSongData } == 4 && runCatching { runBlocking { repo.getCloudSong(1) } }.isSuccess }
        runBlocking { repo.insertUserSong(UserSongData(title = "My little tune")) }
        val found = setOf("Twinkle, Twinkle, Little Star", "My little tune")
        assertEquals(found, titles("LITTLE"))
        runBlocking { repo.updateCloud(repo.getCloudSong(1).copy(isAdded = true)) }
        assertEquals(found + "Mary Had a Little Lamb", titles("LITTLE"))
        assertEquals(6, titles(null).size)
        assertEquals(titles(null), titles(""))
    }

    @Test
    fun bestStarsAreNeverLowered() {
        val repo = start().gameController.songRepository
        val song = runBlocking { repo.getLastSong() } as MidiSongData
        val best = GameSongScore(song).apply { calculateScore() }
        val worse = GameSongScore(song).apply {
            repeat(2) { onNextKeyNoteData(KeyNoteData("c4", 60, true)) }
            calculateScore()
        }
        runBlocking { repo.saveScore(best); repo.saveScore(worse) }
        val stored = runBlocking { withContext(Dispatchers.IO) { database().getMidiSongDao().getById(song.id) } }
        assertEquals(3, stored!!.bestStarsScore)
    }

    @Test
    fun convertersRoundTripAndDefaultOnMissingText() {
        val c = Converters()
        val notes = listOf(MidiNote(1, 10, 2, 60, 200, true))
        assertEquals(notes, c.toMidiNotes(c.fromMidiNotes(notes)))
        assertEquals(emptyList<MidiNote>(), c.toMidiNotes(null))
        assertEquals(emptyList<MidiNote>(), c.toMidiNotes(""))
        val settings = KeyboardSettings(visibleWhiteKeys = 21)
        assertEquals(settings, c.toKeyboardSettings(c.fromKeyboardSettings(settings)))
        assertEquals(KeyboardSettings(), c.toKeyboardSettings(null))
        assertEquals(KeyboardSettings(), c.toKeyboardSettings(""))
        val song = UserSongData(5, "Tune", notes)
        assertEquals(song, c.stringToUserSongData(c.userSongDataToString(song)))
        assertEquals(emptyList<MidiNote>(), CloudSongData(2, "C", 10).withParsedMidiNotes("").midiNotes)
    }

    @Test
    fun userDataHoldsOnlyTheCurrentSongKind() {
        val midi = MidiSongData(id = 1, titleEn = "M")
        val cloud = CloudSongData(2, "C", 10)
        val user = UserSongData(3, "U")
        val full = UserData(7, midi, cloud, user, 0)
        for (song in listOf(midi, cloud, user)) {
            val data = full.fromSongData(song)
            assertEquals(listOf(song), listOfNotNull(data.midiSongData, data.cloudSongData, data.userSongData))
            assertSame(song, data.songData)
            assertEquals(7, data.id)
        }
    }

    private fun ev(delta: Int, vararg bytes: Int): IntArray {
        var rest = delta shr 7
        var out = intArrayOf(delta and 0x7F)
        while (rest > 0) {
            out = intArrayOf(rest and 0x7F or 0x80) + out
            rest = rest shr 7
        }
        return out + bytes
    }

    private fun track(vararg events: IntArray) = events.reduce(IntArray::plus)

    private fun smf(vararg tracks: IntArray): ByteArray {
        val out = ByteArrayOutputStream()
        fun chunk(type: String, body: IntArray) {
            out.write(type.toByteArray())
            for (shift in 24 downTo 0 step 8) out.write(body.size shr shift)
            body.forEach(out::write)
        }
        chunk("MThd", intArrayOf(0, 1, 0, tracks.size, 0, 96))
        tracks.forEach { chunk("MTrk", it) }
        return out.toByteArray()
    }
}
