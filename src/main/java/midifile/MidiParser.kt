/*
 * Converts parsed file notes into the app's MidiNote, copying start time, channel, note number and
 * duration unchanged, so times stay in pulses.
 */
package midifile

import pl.weldevo.jalvomex.library.room.midi.MidiNote

object MidiParser {

    /** Each note's id is its index in [notes]. */
    fun parse(notes: List<MidiFileNote>): List<MidiNote> = notes.mapIndexed { index, note ->
        MidiNote(
            id = index,
            startTime = note.startTime,
            channel = note.channel,
            noteNumber = note.noteNumber,
            duration = note.duration
        )
    }
}
