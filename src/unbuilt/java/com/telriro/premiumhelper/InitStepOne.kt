/*
 * Suspends until the helper's previous initialization has completed.
 */
package com.telriro.premiumhelper

internal class InitStepOne(private val helper: PremiumHelper) {
    suspend operator fun invoke() {
        helper.awaitPreviousInit()
    }
}
