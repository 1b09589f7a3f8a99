/*
 * Fetches the toto config through the helper and returns its Boolean result unchanged.
 */
package com.telriro.premiumhelper

internal class TotoConfigTask(private val helper: PremiumHelper) {
    suspend operator fun invoke(): Boolean = helper.fetchTotoConfig()
}
