package pl.weldevo.jalvomex.room.midi

import androidx.annotation.Keep
import midi.Note

@Keep
data class MidiNote(
    override var id: Int = 0,
    /**
     * The position in the track to start playing the note
     */
    override var startTime: Int = 0,
    /**
     * The note's channel
     */
    override var channel: Int = 0,
    /**
     * The note's number
     */
    override var noteNumber: Int = 0x15,

    /**
     * How long this note should be played
     */
    override var duration: Int = 0,
    override var top: Boolean = false
) : Note {


    /**
     * Time at which to stop playing the note
     */
    val endTime: Int = startTime + duration
}
