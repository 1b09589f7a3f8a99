/*
 * Keyboard settings stored as JSON; @Keep keeps the field names Gson reads and writes from being
 * renamed.
 */
package pl.weldevo.jalvomex.library.keyboard

import androidx.annotation.Keep
import pl.weldevo.jalvomex.library.keyboard.subtitles.SubtitlesState

@Keep
data class KeyboardSettings(
    val visibleWhiteKeys: Int = 14,
    val subtitlesState: SubtitlesState = SubtitlesState()
)
