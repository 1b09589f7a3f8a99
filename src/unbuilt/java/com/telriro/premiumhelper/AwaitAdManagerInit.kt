package com.telriro.premiumhelper

import configuration.Constants
import di.a_2

// Waits for the ad manager to finish initializing unless async init is enabled.
internal class AwaitAdManagerInit(private val helper: PremiumHelper) {
    /**
     * With async init enabled this returns at once, so startup continues while the ad manager
     * initializes.
     */
    suspend operator fun invoke() {
        if (!helper.configuration.get(Constants.ADMANAGER_ASYNC_INIT)) {
            a_2.k("STARTUP_LOGS")
                .a("AdManager async init disabled. Waiting for initialization to complete")
            helper.adManager.waitForInitComplete()
        }
    }
}
