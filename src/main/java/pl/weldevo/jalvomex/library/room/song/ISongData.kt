/*
 * Common view of a song: identity, length, notes and type, plus language-dependent names, with a
 * shared timeString built from lengthSeconds.
 */
package pl.weldevo.jalvomex.library.room.song

import androidx.annotation.Keep
import pl.weldevo.jalvomex.library.midi.IMidiNote
import java.util.Locale
import java.util.concurrent.TimeUnit

@Keep
interface ISongData {
    val id: Int
    val lengthSeconds: Int
    val title: String // default title
    val midiNotes: List<IMidiNote>
    val songType: Int
    fun getFullName(languageCode: String): String
    fun getTitle(languageCode: String): String

    // mm:ss
    val timeString: String
        get() {
            val seconds = lengthSeconds.toLong()
            // toMinutes truncates and the remainder gives the seconds: 125 gives 2 and 5, so
            // 02:05, and minutes above 99 print with more digits.
            val minutes = TimeUnit.SECONDS.toMinutes(seconds)
            return String.format(
                Locale.US, "%02d:%02d", minutes, seconds - minutes * 60
            )
        }
}
