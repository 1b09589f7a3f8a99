/*
 * Immutable subtitle settings, disabled with the DEFAULT type unless given otherwise.
 */
package pl.weldevo.jalvomex.library.keyboard.subtitles

import androidx.annotation.Keep

@Keep
data class SubtitlesState(
    val enabled: Boolean = false,
    val subtitlesType: SubtitlesType = SubtitlesType.DEFAULT
)
