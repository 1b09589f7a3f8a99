/*
 * Passes the fixed string "InitWorker" to the a method of the received object.
 */
package com.telriro.premiumhelper

import k1.f_2

internal object InitWorkerTagger : (f_2) -> Unit {
    override fun invoke(it: f_2) {
        it.a("InitWorker")
    }
}
