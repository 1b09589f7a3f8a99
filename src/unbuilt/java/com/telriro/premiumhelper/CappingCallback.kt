/*
 * Runs one optional completion action whether the interstitial closes or fails to show; a null
 * action turns both events into no-ops.
 */
package com.telriro.premiumhelper

import ads.AdError
import ads.InterstitialCallback

class CappingCallback internal constructor(private val onDone: (() -> Unit)?) : InterstitialCallback() {
    override fun onAdClosed() {
        onDone?.invoke()
    }

    override fun onAdFailedToShow(error: AdError) {
        onDone?.invoke()
    }
}
