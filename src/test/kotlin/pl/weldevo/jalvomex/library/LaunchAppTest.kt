package pl.weldevo.jalvomex.library

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * "Start the app for a person": launches the manifest's LAUNCHER activity, follows the splash to
 * the activity it starts, prints that screen's views and texts and writes target/screens/launch.png.
 *   mvn -q test -Plaunch
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
class LaunchAppTest {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splashClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        Robolectric.buildActivity(splashClass, intent).setup()
        var next = shadowOf(app).nextStartedActivity
        for (i in 0 until 100) {
            if (next != null) break
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            next = shadowOf(app).nextStartedActivity
        }
        val cls = Class.forName(next!!.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(cls, next).setup().get()
        // The database is seeded and the last song loaded in the background; frames are drawn
        // meanwhile, as the screen would.
        val root = activity.window.decorView
        val frame = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        for (i in 0 until 30) {
            root.draw(Canvas(frame))
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        println("=== ${cls.name} ===")
        val lines = ArrayList<String>()
        dump(root, 0, lines)
        // Runs of equal lines (the keyboard's keys) are printed once with their count.
        var i = 0
        while (i < lines.size) {
            var n = 1
            while (i + n < lines.size && lines[i + n] == lines[i]) n++
            println(lines[i] + if (n > 1) " x$n" else "")
            i += n
        }
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val out = File(System.getProperty("piano.outDir", "target/screens")).apply { mkdirs() }.resolve("launch.png")
        FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.absolutePath} (${bmp.width}x${bmp.height})")
    }

    private fun dump(v: View, depth: Int, lines: MutableList<String>) {
        if (v.visibility != View.VISIBLE) return
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val text = (v as? TextView)?.text?.let { " \"$it\"" } ?: ""
        lines.add("  ".repeat(depth) + v.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1, lines)
    }
}
