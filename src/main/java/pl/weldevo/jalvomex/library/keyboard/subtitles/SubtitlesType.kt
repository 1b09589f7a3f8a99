/*
 * Subtitle styles; DEFAULT is the only value and SubtitlesState's default.
 */
package pl.weldevo.jalvomex.library.keyboard.subtitles

import androidx.annotation.Keep

@Keep
enum class SubtitlesType {
    DEFAULT
}
