/*
 * Wraps purchase loading as a suspending step that calls the helper's loadPurchases.
 */
package com.telriro.premiumhelper

internal class PurchasesTask(private val helper: PremiumHelper) {
    suspend operator fun invoke() {
        helper.loadPurchases()
    }
}
