/*
 * Turns any list of IMidiNote into a UserSongData by copying each note, field by field, into a
 * MidiNote, keeping note order and note ids.
 */
package repository

import pl.weldevo.jalvomex.library.midi.IMidiNote
import pl.weldevo.jalvomex.library.room.midi.MidiNote
import pl.weldevo.jalvomex.library.room.song.UserSongData

/**
 * Builds a new user song (id 0, so the database gives it one) from recorded notes.
 */
object UserSongFactory {
    fun <T : IMidiNote> create(notes: List<T>, name: String): UserSongData {
        return UserSongData(title = name, midiNotes = notes.map { it.toMidiNote() })
    }

    fun IMidiNote.toMidiNote(): MidiNote =
        MidiNote(id, startTime, channel, noteNumber, duration, top)
}
