/*
 * Wraps the helper's testy config fetch as a suspending callable step.
 */
package com.telriro.premiumhelper

internal class TestyConfigTask(private val helper: PremiumHelper) {
    suspend operator fun invoke() {
        helper.fetchTestyConfig()
    }
}
