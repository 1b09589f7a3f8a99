/*
 * Receives the note-hit, note-start, stop and note-range events that MidiPlayer sends to the
 * listener set through setPlayerListener.
 */
package jalvomex.player

import pl.weldevo.jalvomex.library.midi.IMidiNote

interface PlaybackListener {
    fun onNoteHit(midiNote: IMidiNote)

    fun onNoteStart(midiNote: IMidiNote)

    fun onPlaybackStopped()

    fun onNoteRangeChanged(minMidiNo: Int, maxMidiNo: Int)
}
