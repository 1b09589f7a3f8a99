package com.telriro.premiumhelper

import com.telriro.premiumhelper.performance.StartupPerformanceTracker
import com.telriro.premiumhelper.util.ConfigResult

internal class ConfigLoadedCallback(private val state: ConfigLoadedState) : (ConfigResult.Success) -> Unit {
    /**
     * Runs only for a successful result and resets the shared flag to false afterwards.
     */
    override fun invoke(it: ConfigResult.Success) {
        StartupPerformanceTracker.Companion.getInstance().onTotoConfigFinished()
        state.loaded = false
    }
}

// Flag shared with the code that registers the callback.
internal class ConfigLoadedState { var loaded = false }
