/*
 * Test helper that drives the app under Robolectric. start resets the database singleton and
 * launches the launcher's splash activity. It then builds PianoActivity from the intent the splash
 * starts and waits until the settings title shows a loaded song. waitUntil calls idle again and
 * again. idle draws a frame, sleeps in real time so background threads progress, and advances the
 * paused main looper by the same time. current holds the latest activity so idle can draw it.
 */
package pl.weldevo.jalvomex.library

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertTrue
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.weldevo.jalvomex.library.keyboard.KeyView
import pl.weldevo.jalvomex.library.keyboard.KeyboardView
import pl.weldevo.jalvomex.library.room.PianoDatabase
import ui.dialog.InfoDialog

/**
 * Starts the app the way a user does and drives it: the launcher's splash, then the activity it
 * opens, with the main looper idled while the background work runs.
 */
object AppDriver {

    /** A fresh install: the database of an earlier test is closed and forgotten. */
    fun freshInstall() {
        // Reflection reaches the private static field; closing the instance and then nulling it
        // keeps the next test away from the earlier test's open database.
        val field = PianoDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as PianoDatabase?)?.close()
        field.set(null, null)
    }

    fun start(): PianoActivity {
        freshInstall()
        // Cleared so that idle draws nothing of the previous test while the splash runs.
        current = null
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splashClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        Robolectric.buildActivity(splashClass, intent).setup()
        // Idles until the splash has queued an activity start; nextStartedActivity then takes that
        // intent off the queue.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(PianoActivity::class.java, next).setup().get()
        current = activity
        // The title reads "Recording" until the last song is loaded.
        val recording = activity.getString(R.string.recording)
        waitUntil { text(activity, R.id.settings_title_text).let { it.isNotEmpty() && it != recording } }
        return activity
    }

    private var current: Activity? = null

    /** Lets time pass: runs the main looper and draws a frame, as the screen would. */
    fun idle(ms: Long = 50) {
        current?.window?.decorView?.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        Thread.sleep(ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    fun waitUntil(timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            // Checked before each idle, so a condition that is already true returns at once. A
            // condition still false after timeoutMs, 15 s by default, fails the test with "timed
            // out".
            assertTrue("timed out", System.currentTimeMillis() < end)
            idle()
        }
    }

    fun mainViewModel(activity: PianoActivity): MainViewModel =
        ViewModelProvider(activity)[MainViewModel::class.java]

    /** The latest value of a LiveData the app hands out, observed from now on. */
    fun <T> watch(liveData: LiveData<T>): () -> T? {
        var latest: T? = null
        // The observer is never removed, so the LiveData stays active for the rest of the test.
        liveData.observeForever { latest = it }
        return { latest }
    }

    fun database(): PianoDatabase = PianoDatabase.getDatabase(RuntimeEnvironment.getApplication())

    fun keyboard(activity: Activity): KeyboardView = activity.findViewById(R.id.keyboard_view)

    fun key(activity: Activity, midiId: Int): KeyView {
        val keys = keyboard(activity).getChildAt(0) as ViewGroup
        // The keyboard's first child holds the keys; first throws NoSuchElementException when no
        // key has the given MIDI id.
        return (0 until keys.childCount).map { keys.getChildAt(it) as KeyView }.first { it.noteData.midiId == midiId }
    }

    /** Presses and releases a key as a finger does. */
    fun tap(activity: Activity, midiId: Int) {
        val key = key(activity, midiId)
        key.pressNote(true)
        key.releaseNote(true)
        idle()
    }

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id)?.text.toString()

    fun shownDialog(activity: PianoActivity): InfoDialog? = activity.supportFragmentManager.fragments
        .filterIsInstance<InfoDialog>().lastOrNull { (it as DialogFragment).dialog?.isShowing == true }
}
