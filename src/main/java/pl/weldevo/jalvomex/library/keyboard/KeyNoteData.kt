/*
 * Key data with mutable press flags. loadAll derives each key's name, octave and colour from its
 * MIDI number alone and does not use the context.
 */
package pl.weldevo.jalvomex.library.keyboard

import android.content.Context

/**
 * One piano key and its last press: KeyView sets the press state, the player, recorder and score
 * read it.
 */
class KeyNoteData(val note: String, val midiId: Int, val isWhite: Boolean) {
    var upAction = false
    var fromUser = false
    var isGoodLessonsKey = false

    /**
     * Read-only accessors for the two press flags.
     */
    val isUpAction: Boolean
        get() = upAction

    val isFromUser: Boolean
        get() = fromUser

    override fun toString(): String =
        "KeyNoteData(note=$note, midiId=$midiId, upAction=$upAction, fromUser=$fromUser, isGoodLessonsKey=$isGoodLessonsKey)"

    companion object {
        const val FIRST_MIDI_ID = 21
        private const val LAST_MIDI_ID = 108
        private val NAMES = arrayOf("c", "c#", "d", "d#", "e", "f", "f#", "g", "g#", "a", "a#", "b")

        /**
         * The 88 keys of a piano, A0 (MIDI 21) to C8 (MIDI 108).
         */
        @JvmStatic
        fun loadAll(context: Context): List<KeyNoteData> = (FIRST_MIDI_ID..LAST_MIDI_ID).map { midiId ->
            val name = NAMES[midiId % 12]
            // The octave is midiId / 12 - 1, so MIDI 21 is a0, 60 is c4 and 108 is c8; names
            // ending in "#" are the black keys.
            KeyNoteData(name + (midiId / 12 - 1), midiId, !name.endsWith("#"))
        }
    }
}
