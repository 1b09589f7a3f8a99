/*
 * Three error kinds for the player; @Keep stops code shrinkers from removing or renaming them.
 */
package pl.weldevo.jalvomex.library.player

import androidx.annotation.Keep

@Keep
enum class ErrorActions {
    RecordingInterrupted,
    LessonsInterrupted,
    EmptyNotes,
}
