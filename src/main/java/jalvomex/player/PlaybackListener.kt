package jalvomex.player

import pl.weldevo.jalvomex.library.midi.MidiNote2

interface PlaybackListener {
    /**
     * Also fires with the first note when lessons start.
     */
    fun onNoteHit(midiNote: MidiNote2)

    fun onNoteStart(midiNote: MidiNote2)

    fun onPlaybackStopped()

    fun onNoteRangeChanged(minMidiNo: Int, maxMidiNo: Int)
}
