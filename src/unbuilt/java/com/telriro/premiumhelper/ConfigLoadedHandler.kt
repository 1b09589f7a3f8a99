/*
 * Marks the toto config fetch as finished for startup timing, refreshes its capping and saves the
 * fetch time in preferences; the argument is ignored.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.performance.StartupPerformanceTracker

internal class ConfigLoadedHandler(private val helper: PremiumHelper) : (Any) -> Unit {
    override fun invoke(it: Any) {
        StartupPerformanceTracker.Companion.getInstance().onTotoConfigFinished()
        helper.totoConfigCapping.update()
        helper.preferences.putLong(
            "toto_get_config_timestamp",
            System.currentTimeMillis()
        )
    }
}
