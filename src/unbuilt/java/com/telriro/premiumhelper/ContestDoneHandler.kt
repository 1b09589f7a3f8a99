/*
 * Logs a contest result's code and message, then runs the optional follow-up callback if one was
 * given.
 */
package com.telriro.premiumhelper

import ads.Contest
import di.a_2

internal class ContestDoneHandler(private val callback: (() -> Unit)?) : (Contest.ContestResult) -> Unit {
    override fun invoke(it: Contest.ContestResult) {
        a_2.d("On contest done. Code: " + it.code + " Message: " + it.message)
        callback?.invoke()
    }
}
