/*
 * Immutable keyboard position holding a single float offset, zero by default.
 */
package pl.weldevo.jalvomex.library.keyboard

data class KeyboardPosition(val offset: Float = 0f)
