/*
 * Handles the end of the rate flow: it always finishes the activity after an in-app review, and
 * otherwise only when the ad manager's exit handling returns true.
 */
package com.telriro.premiumhelper

import android.app.Activity
import rate.RateHelper

class ReviewFlowCallback internal constructor(
    private val activity: Activity,
    private val helper: PremiumHelper
) : RateHelper.OnRateFlowCompleteListener {
    override fun onRateFlowComplete(reviewUiShown: RateHelper.RateUi, positiveIntent: Boolean) {
        if (reviewUiShown == RateHelper.RateUi.IN_APP_REVIEW) {
            activity.finish()
        } else if (helper.adManager.onExit(activity)) {
            activity.finish()
        }
    }
}
