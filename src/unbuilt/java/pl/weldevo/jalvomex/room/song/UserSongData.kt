/*
 * Holds a user-made song's title, MIDI notes and shared flag, deriving its length in seconds from
 * the last note's start time.
 */
package pl.weldevo.jalvomex.room.song

import androidx.annotation.Keep
import pl.weldevo.jalvomex.room.midi.MidiNote

@Keep
data class UserSongData(
    override var id: Int = 0,

    override var title: String = "",
    override var midiNotes: List<MidiNote> = emptyList(),

    var isShared: Boolean = false
) : ISongData {

    override val songType: Int = 1
    /**
     * Computed once at construction, so later midiNotes changes don't update it; a last start of
     * 2500 gives 1 + 2 = 3.
     */
    override val lengthSeconds: Int =
        if (midiNotes.isEmpty()) 0 else 1 + midiNotes.last().startTime / PULSES_IN_SECOND

    /**
     * Ignores languageCode.
     */
    override fun getFullName(languageCode: String): String =
        String.format("%s(%s)", title, timeString)

    override val timeString: String
        get() = super.timeString

    override fun getTitle(languageCode: String): String = title

    companion object {
        private const val PULSES_IN_SECOND = 1000
    }
}
