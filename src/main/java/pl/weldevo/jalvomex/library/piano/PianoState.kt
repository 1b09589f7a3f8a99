/*
 * An immutable piano screen state that defaults to a stopped, windowed, idle LESSONS screen. Its
 * equality drives distinctUntilChanged.
 */
package pl.weldevo.jalvomex.library.piano

import androidx.annotation.Keep
import pl.weldevo.jalvomex.library.player.PlayState

@Keep
data class PianoState(
    val playState: PlayState = PlayState.STOPPED,
    val pianoMode: PianoMode = PianoMode.LESSONS,
    val fullScreenModeActive: Boolean = false,
    val isLoading: Boolean = false,
)
