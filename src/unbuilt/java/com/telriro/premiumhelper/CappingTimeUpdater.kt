/*
 * After an interstitial closes, this advances both capping trackers, saves a global timestamp when
 * capping is global, and only then forwards the close to the caller's callback.
 */
package com.telriro.premiumhelper

import ads.InterstitialCallback
import android.app.Activity
import configuration.Constants

internal class CappingTimeUpdater(
    private val helper: PremiumHelper,
    private val callback: InterstitialCallback?
) : (Activity) -> Unit {
    override fun invoke(it: Activity) {
        helper.logger.log("Update interstitial capping time")

        helper.interstitialCapping.update()
        helper.adCapping.update()

        if (helper.configuration.getEnum(Constants.INTERSTITIAL_CAPPING_TYPE) == Constants.Source.GLOBAL) {
            helper.preferences.putLong("interstitial_capping_timestamp", System.currentTimeMillis())
        }

        // This runs last, so the caller is notified only after capping state is already updated.
        callback?.onAdClosed()
    }
}
