package com.telriro.premiumhelper

import kotlinx.coroutines.flow.first

@Suppress("FunctionName")
internal suspend fun InitFlowAwaiter(helper: PremiumHelper): Boolean {
    // Suspends until the init flow holds true
    if (!helper.initFlow.value) {
        // Suspends indefinitely if the flow never emits true.
        helper.initFlow.first { it }
    }
    return true
}
