package pl.weldevo.jalvomex.library

import android.database.sqlite.SQLiteDatabase
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import pl.weldevo.jalvomex.library.AppDriver.database
import pl.weldevo.jalvomex.library.AppDriver.freshInstall
import pl.weldevo.jalvomex.library.AppDriver.idle
import pl.weldevo.jalvomex.library.AppDriver.key
import pl.weldevo.jalvomex.library.AppDriver.keyboard
import pl.weldevo.jalvomex.library.AppDriver.mainViewModel
import pl.weldevo.jalvomex.library.AppDriver.shownDialog
import pl.weldevo.jalvomex.library.AppDriver.start
import pl.weldevo.jalvomex.library.AppDriver.tap
import pl.weldevo.jalvomex.library.AppDriver.text
import pl.weldevo.jalvomex.library.AppDriver.waitUntil
import pl.weldevo.jalvomex.library.AppDriver.watch
import pl.weldevo.jalvomex.library.player.PlayState
import pl.weldevo.jalvomex.library.playlist.PlaylistFragment
import pl.weldevo.jalvomex.library.room.song.CloudSongData
import pl.weldevo.jalvomex.library.room.song.MidiSongData
import pl.weldevo.jalvomex.library.room.song.UserSongData
import ui.dialog.RatingDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
class JobsTest {

    @Test
    fun startOpensThePianoScreenOnASeededDatabase() {
        val activity = start()
        assertEquals("Ode to Joy", text(activity, R.id.settings_title_text))
        val db = database().openHelper.readableDatabase
        fun count(table: String) = db.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) }
        waitUntil { count("midi_songs") == 4 }
        assertTrue(count("cloud_songs") >= 6)
        assertEquals(1, count("settings"))
    }

    @Test
    fun touchingTheLitKeyReachesTheLessonScore() {
        val activity = start()
        val viewModel = mainViewModel(activity)
        val score = watch(viewModel.getScore())
        viewModel.startLessons()
        val first = lessonNotes(activity).first()
        waitUntil { key(activity, first).noteData.isGoodLessonsKey }
        val keyboard = keyboard(activity)
        val target = key(activity, first)
        val x = target.touchArea.centerX() - keyboard.scrollX
        val y = target.touchArea.centerY()
        keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        Thread.sleep(60)
        keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, x, y, 0))
        waitUntil { score()?.userGoodClicks == 1 }
    }

    @Test
    fun lessonsWalkTheSongCountWrongKeysAndStoreTheStars() {
        val activity = start()
        val song = song(3)
        val score = watch(mainViewModel(activity).getScore())
        mainViewModel(activity).onPlaylistItemSelected(song)
        val notes = song.midiNotes.map { it.noteNumber }
        waitUntil { key(activity, notes[0]).noteData.isGoodLessonsKey }
        tap(activity, 30)
        for (note in notes) {
            waitUntil { key(activity, note).noteData.isGoodLessonsKey }
            tap(activity, note)
        }
        waitUntil { shownDialog(activity) is RatingDialog }
        assertEquals(1, score()!!.userWrongClicks)
        waitUntil { runBlocking(Dispatchers.IO) { database().getMidiSongDao().getById(3)!!.bestStarsScore } == 2 }
    }

    @Test
    fun playbackPlaysTheSongInTimePausesAndStopsAtTheEnd() {
        val activity = start()
        val viewModel = mainViewModel(activity)
        val state = watch(viewModel.getPianoState())
        val seconds = watch(viewModel.getSeconds())
        val song = song(3)
        viewModel.onPlaylistItemSelected(song)
        waitUntil { key(activity, song.midiNotes[0].noteNumber).noteData.isGoodLessonsKey }
        activity.findViewById<View>(R.id.settings_piano_image).performClick()
        waitUntil { key(activity, song.midiNotes[0].noteNumber).isPressed }
        waitUntil { (seconds() ?: 0) >= 2 }
        viewModel.onPlayClicked()
        waitUntil { state()?.playState == PlayState.PAUSED }
        val paused = seconds()
        idle(1500)
        assertEquals(paused, seconds())
        viewModel.onPlayClicked()
        waitUntil(12000) { state()?.playState == PlayState.STOPPED }
        assertTrue(seconds() == 0 && song.lengthSeconds >= 6)
    }

    @Test
    fun recordingSavesATitledSong() {
        val activity = start()
        val viewModel = mainViewModel(activity)
        val state = watch(viewModel.getPianoState())
        val songs = watch(viewModel.getSongs())
        // The lessons the piano screen resumes at start begin a third of a second later.
        idle(500)
        activity.findViewById<View>(R.id.settings_key_image).performClick()
        waitUntil { state()?.playState == PlayState.RECORDING }
        for (note in listOf(60, 64, 67)) {
            tap(activity, note)
            idle(200)
        }
        activity.findViewById<View>(R.id.settings_key_image).performClick()
        waitUntil { shownDialog(activity) != null && state()?.playState == PlayState.STOPPED }
        // A new recording started before the title is confirmed leaves the finished one whole.
        activity.findViewById<View>(R.id.settings_key_image).performClick()
        waitUntil { state()?.playState == PlayState.RECORDING }
        val dialog = shownDialog(activity)!!.requireView()
        dialog.findViewById<View>(R.id.validated_submit_button).performClick()
        assertEquals(activity.getString(R.string.title_empty), dialog.findViewById<TextView>(R.id.validated_info_text).text)
        dialog.findViewById<EditText>(R.id.validated_input_text).setText("My tune")
        dialog.findViewById<View>(R.id.validated_submit_button).performClick()
        waitUntil { songs().orEmpty().any { it.title == "My tune" } }
        val saved = songs()!!.first { it.title == "My tune" } as UserSongData
        assertEquals(listOf(60, 64, 67), saved.midiNotes.map { it.noteNumber })
        assertTrue(saved.midiNotes[1].startTime > saved.midiNotes[0].startTime)
    }

    @Test
    fun playlistListsSearchesChoosesRenamesAndDeletes() {
        val activity = start()
        runBlocking(Dispatchers.IO) { database().getUserSongDao().insert(UserSongData(title = "Old name", midiNotes = song(3).midiNotes)) }
        activity.findViewById<View>(R.id.settings_icon_image).performClick()
        val list = waitForList(activity) { it.count >= 5 }
        activity.findViewById<EditText>(R.id.song_list_search_input).setText("old")
        waitForList(activity) { it.count == 1 }
        row(list, 0).findViewById<View>(R.id.rename_button).performClick()
        var dialog = waitForDialog(activity)
        dialog.findViewById<EditText>(R.id.validated_input_text).setText("New name")
        dialog.findViewById<View>(R.id.validated_submit_button).performClick()
        activity.findViewById<EditText>(R.id.song_list_search_input).setText("new name")
        waitForList(activity) { it.count == 1 && (it.adapter.getItem(0) as UserSongData).title == "New name" }
        row(list, 0).findViewById<View>(R.id.delete_button).performClick()
        dialog = waitForDialog(activity)
        dialog.findViewById<View>(R.id.info_secondary_button).performClick()
        waitForList(activity) { it.count == 0 }
        activity.findViewById<EditText>(R.id.song_list_search_input).setText("kitten")
        waitForList(activity) { it.count == 1 }
        list.performItemClick(row(list, 0), 0, 0)
        waitUntil { playlist(activity) == null && text(activity, R.id.settings_title_text) == song(3).titleEn }
    }

    @Test
    fun cloudSongsLoadAPageDownloadPlayAndAddToMySongs() {
        val activity = start()
        activity.findViewById<View>(R.id.settings_icon_image).performClick()
        waitUntil { playlist(activity) != null }
        activity.findViewById<View>(R.id.action_button).performClick()
        val list = waitForList(activity) { it.count >= 50 }
        val index = (0 until list.count).first { (list.adapter.getItem(it) as CloudSongData).title == "Hot Cross Buns" }
        row(list, index).findViewById<View>(R.id.add_button).performClick()
        waitUntil { runBlocking(Dispatchers.IO) { mySongs(activity).any { it.title == "Hot Cross Buns" } } }
        val chosen = (0 until list.count).first { (list.adapter.getItem(it) as CloudSongData).title == "D major scale" }
        list.performItemClick(row(list, chosen), chosen, 0)
        waitUntil { text(activity, R.id.settings_title_text) == "D major scale" }
        val played = runBlocking(Dispatchers.IO) { database().getCloudSongDao().getById((list.adapter.getItem(chosen) as CloudSongData).id)!! }
        assertTrue(played.midiNotes.isNotEmpty())
        waitUntil { key(activity, played.midiNotes[0].noteNumber).noteData.isGoodLessonsKey }
    }

    @Test
    fun cloudServerDownShowsTheInternetMessage() {
        System.setProperty("piano.api.url", "http://127.0.0.1:9/api/v1/")
        try {
            val activity = start()
            val song = runBlocking(Dispatchers.IO) { database().getCloudSongDao().getById(2)!! }
            mainViewModel(activity).onPlaylistItemSelected(song)
            waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.dialog_info_internet) }
        } finally {
            System.setProperty("piano.api.url", API_URL)
        }
    }

    @Test
    fun settingsChangeTheKeyboardAndTheLanguage() {
        val activity = start()
        val whiteKeyWidth = key(activity, 60).layoutParams.width
        activity.findViewById<View>(R.id.menu_keys_plus).performClick()
        waitUntil { key(activity, 60).layoutParams.width < whiteKeyWidth }
        assertEquals("15", text(activity, R.id.menu_keys_value))
        assertFalse(key(activity, 60).keyboardSettings.subtitlesState.enabled)
        activity.findViewById<View>(R.id.menu_subtitles_switch).performClick()
        waitUntil { key(activity, 60).keyboardSettings.subtitlesState.enabled }
        activity.findViewById<View>(R.id.menu_language_pl).performClick()
        waitUntil { text(activity, R.id.settings_title_text) == song(1).titlePl }
    }

    @Test
    fun aVersionOneDatabaseUpgradesThroughBothMigrations() {
        freshInstall()
        val context = RuntimeEnvironment.getApplication()
        val file = context.getDatabasePath("Database").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `cloud_songs` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `lengthSeconds` INTEGER NOT NULL, `midiNotes` TEXT NOT NULL, `isAdded` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE `midi_songs` (`id` INTEGER NOT NULL, `midiNotes` TEXT NOT NULL, `midiFileName` TEXT NOT NULL, `composerEn` TEXT NOT NULL, `titleEn` TEXT NOT NULL, `composerPl` TEXT NOT NULL, `titlePl` TEXT NOT NULL, `lengthSeconds` INTEGER NOT NULL, `lengthNotes` INTEGER NOT NULL, `bestStarsScore` INTEGER NOT NULL, `pulsesPerMs` REAL NOT NULL, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE `user_data` (`id` INTEGER NOT NULL, `midiSongData` TEXT, `cloudSongData` TEXT, `userSongData` TEXT, `songDataClassType` INTEGER, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE `user_songs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `midiNotes` TEXT NOT NULL)")
            db.execSQL("INSERT INTO `user_songs` (`title`, `midiNotes`) VALUES ('Kept', '[]')")
            db.version = 1
        }
        val db = database().openHelper.readableDatabase
        fun count(table: String) = db.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) }
        assertEquals(3, db.version)
        assertEquals(6, count("simple_songs"))
        assertEquals(1, count("settings"))
        assertEquals("Kept", runBlocking(Dispatchers.IO) { database().getUserSongDao().getAll().first() }.single().title)
    }

    private fun lessonNotes(activity: PianoActivity): List<Int> =
        runBlocking(Dispatchers.IO) { database().getMidiSongDao().getById(1)!! }.midiNotes.map { it.noteNumber }

    private fun song(id: Int): MidiSongData = runBlocking(Dispatchers.IO) { database().getMidiSongDao().getById(id)!! }

    private suspend fun mySongs(activity: PianoActivity) = activity.gameController.songRepository.searchSongs(null).first()

    private fun playlist(activity: PianoActivity): PlaylistFragment? = activity.supportFragmentManager
        .findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.filterIsInstance<PlaylistFragment>().firstOrNull()

    private fun waitForList(activity: PianoActivity, condition: (ListView) -> Boolean): ListView {
        waitUntil { playlist(activity)?.view != null }
        val list = playlist(activity)!!.requireView().findViewById<ListView>(R.id.song_list)
        waitUntil { condition(list) }
        return list
    }

    private fun row(list: ListView, position: Int): View = list.adapter.getView(position, null, list)

    private fun waitForDialog(activity: PianoActivity): View {
        waitUntil { shownDialog(activity) != null }
        return shownDialog(activity)!!.requireView()
    }

    companion object {
        val API_URL: String = System.getProperty("piano.api.url")!!
    }
}
