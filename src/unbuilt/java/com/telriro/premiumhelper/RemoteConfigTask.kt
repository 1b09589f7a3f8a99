/*
 * Wraps the helper's remote config fetch as a suspending callable step.
 */
package com.telriro.premiumhelper

internal class RemoteConfigTask(private val helper: PremiumHelper) {
    suspend operator fun invoke() {
        helper.fetchRemoteConfig()
    }
}
