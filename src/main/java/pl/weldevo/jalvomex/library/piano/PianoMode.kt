/*
 * The three modes of the piano screen. PianoState defaults to LESSONS.
 */
package pl.weldevo.jalvomex.library.piano

import androidx.annotation.Keep

@Keep
enum class PianoMode {
    PLAY,
    LESSONS,
    RECORD
}
