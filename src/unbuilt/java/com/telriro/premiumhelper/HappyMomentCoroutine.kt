/*
 * Waits the given delay, shows the happy moment, and clears the session's in-progress flag
 * afterwards.
 */
package com.telriro.premiumhelper

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.delay

internal class HappyMomentCoroutine(
    private val delayMillis: Int,
    private val helper: PremiumHelper,
    private val activity: AppCompatActivity,
    private val requestCode: Int,
    private val onShown: () -> Unit
) {
    suspend operator fun invoke() {
        delay(delayMillis.toLong())
        helper.happyMoment.show(activity, requestCode, onShown)
        // The flag stays set for one more second after show returns, so it is still set right
        // after the happy moment.
        delay(1000L)
        helper.sessionManager.setHappyMomentInProgress(false)
    }
}
