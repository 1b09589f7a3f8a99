/*
 * Suspends while the helper's startup manager handles process start.
 */
package com.telriro.premiumhelper

internal class ProcessStartCoroutine(private val helper: PremiumHelper) {
    suspend operator fun invoke() {
        helper.startupManager.onStart()
    }
}
