/*
 * Turns a list of played notes into a MidiSongData, converting each note and using the given name
 * for both the English and the Polish title.
 */
package app.data

import pl.weldevo.jalvomex.library.midi.IMidiNote
import pl.weldevo.jalvomex.library.room.song.MidiSongData
import repository.UserSongFactory.toMidiNote

/**
 * Builds a MIDI song from recorded notes; times are in milliseconds, the length is rounded up to
 * whole seconds from the last note end.
 */
object MidiSongFactory {
    private const val MS_IN_SECOND = 1000

    fun <T : IMidiNote> create(notes: List<T>, name: String): MidiSongData {
        // An empty list gives lastEnd 0 and so a length of 0 seconds.
        val lastEnd = notes.maxOfOrNull { it.startTime + it.duration } ?: 0
        // The length is ceiling division: a last end of 2500 ms gives (2500 + 999) / 1000 = 3
        // seconds, while 2000 ms gives exactly 2.
        return MidiSongData(
            midiNotes = notes.map { it.toMidiNote() },
            titleEn = name,
            titlePl = name,
            lengthSeconds = (lastEnd + MS_IN_SECOND - 1) / MS_IN_SECOND,
            lengthNotes = notes.size
        )
    }
}
