package com.telriro.premiumhelper

import ads.AdError
import ads.InterstitialCallback

// Reports an interstitial that was skipped because of capping.
internal class CappingSkipAction(private val callback: InterstitialCallback?) : () -> Unit {
    override fun invoke() {
        // A null callback makes this a no-op; code -2 marks a capping skip.
        callback?.onAdFailedToShow(AdError(-2, "CAPPING_SKIP", "CAPPING"))
    }
}
