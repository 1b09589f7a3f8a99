/*
 * Finishes helper initialization, then tells the session manager that the helper is ready.
 */
package com.telriro.premiumhelper

internal class FinishInit(private val helper: PremiumHelper) {
    suspend operator fun invoke() {
        helper.finishInitialization()
        helper.sessionManager.onHelperInitialized()
    }
}
