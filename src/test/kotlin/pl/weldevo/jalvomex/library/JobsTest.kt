package pl.weldevo.jalvomex.library

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.weldevo.jalvomex.library.AppDriver.database
import pl.weldevo.jalvomex.library.AppDriver.start
import pl.weldevo.jalvomex.library.AppDriver.text
import pl.weldevo.jalvomex.library.AppDriver.waitUntil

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
        assertEquals(6, count("cloud_songs"))
        assertEquals(1, count("settings"))
    }
}
