/*
 * Waits 1.5 seconds, then returns true; cancellation during the delay throws instead.
 */
package com.telriro.premiumhelper

import kotlinx.coroutines.delay

@Suppress("FunctionName")
internal suspend fun SplashTimeoutDelay(): Boolean {
    delay(1500L)
    return true
}
