/*
 * Runs the toto config fetch inside totoConfigCapping.runCapped; the success block updates the
 * capping, stores the fetch time in milliseconds, and only then notifies the listener.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.util.ResultHandlers

@Suppress("FunctionName")
internal suspend fun OnStartConfigCoroutine(helper: PremiumHelper) {
    helper.totoConfigCapping.runCapped {
        ResultHandlers.onSuccess(helper.totoFeature.getConfig()) {
            helper.totoConfigCapping.update()
            helper.preferences.putLong("toto_get_config_timestamp", System.currentTimeMillis())
            helper.totoConfigListener.onTotoConfigUpdated()
        }
    }
}
