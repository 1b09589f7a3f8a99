/*
 * Mutable note contract with a copy method and a shared comparator that orders notes by start time
 * alone, so notes with equal start times compare as equal.
 */
package pl.weldevo.jalvomex.library.midi

/**
 * A note of a song: start and duration in pulses, the MIDI note number and its channel.
 */
interface IMidiNote {
    var id: Int
    var startTime: Int
    var channel: Int
    var noteNumber: Int
    var duration: Int
    var top: Boolean

    fun clone(): IMidiNote

    companion object {
        @JvmField
        val COMPARATOR: Comparator<IMidiNote> = compareBy { it.startTime }
    }
}
