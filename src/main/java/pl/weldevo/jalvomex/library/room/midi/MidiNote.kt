/*
 * A mutable MIDI note record whose end time is derived from its start and duration.
 */
package pl.weldevo.jalvomex.library.room.midi

import androidx.annotation.Keep
import pl.weldevo.jalvomex.library.midi.IMidiNote

@Keep
data class MidiNote(
    override var id: Int = 0,
    override var startTime: Int = 0,
    override var channel: Int = 0,
    override var noteNumber: Int = 21,
    override var duration: Int = 0,
    override var top: Boolean = false
) : IMidiNote {

    /**
     * Computed once at construction, so later changes to startTime or duration leave it unchanged;
     * start 100 and duration 50 give 150.
     */
    val endTime: Int = startTime + duration

    override fun clone(): IMidiNote = copy()
}
