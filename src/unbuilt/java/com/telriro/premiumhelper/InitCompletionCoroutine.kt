/*
 * Suspends until both deferreds finish and returns their results in order, config then
 * subscriptions; awaitAll throws if either fails.
 */
package com.telriro.premiumhelper

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll

@Suppress("FunctionName")
internal suspend fun InitCompletionCoroutine(configReady: Deferred<Boolean>, subsReady: Deferred<Boolean>): List<Boolean> {
    return awaitAll(configReady, subsReady)
}
