/*
 * Four player states, with names kept intact by @Keep against code shrinking.
 */
package pl.weldevo.jalvomex.library.player

import androidx.annotation.Keep

@Keep
enum class PlayState {
    PLAYING,
    STOPPED,
    RECORDING,
    PAUSED,
}
