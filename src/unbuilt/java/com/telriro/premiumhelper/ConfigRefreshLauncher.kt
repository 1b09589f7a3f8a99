/*
 * Wraps the config refresh in a callback; each call launches it fire-and-forget on GlobalScope.
 */
package com.telriro.premiumhelper

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Suppress("FunctionName")
internal fun ConfigRefreshLauncher(helper: PremiumHelper): () -> Unit {
    return { GlobalScope.launch { OnStartConfigCoroutine(helper) } }
}
