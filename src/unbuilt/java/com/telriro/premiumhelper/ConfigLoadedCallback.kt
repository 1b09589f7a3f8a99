package com.telriro.premiumhelper

import com.telriro.premiumhelper.performance.StartupPerformanceTracker
import com.telriro.premiumhelper.util.ConfigResult

internal class ConfigLoadedCallback(private val state: ConfigLoadedState) : (ConfigResult.Success) -> Unit {
    /**
     * Runs only for a successful result and sets the shared flag to true afterwards.
     */
    override fun invoke(it: ConfigResult.Success) {
        StartupPerformanceTracker.Companion.getInstance().onTotoConfigFinished()
        state.loaded = true
    }
}

// Flag shared with the code that registers the callback.
internal class ConfigLoadedState { var loaded = false }
