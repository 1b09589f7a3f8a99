/*
 * Completes a SettableFuture of p_2.a_2 with the value from a() or d(). Each function returns the
 * result of set, which is false if the future was already completed or cancelled.
 */
package work.constraints

import androidx.work.Logger
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.p_2

val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

fun SettableFuture<p_2.a_2>.isSuccessful(): Boolean {
    return completesWithSuccess()
}

fun SettableFuture<p_2.a_2>.isFailed(): Boolean {
    return completesWithFailure()
}

private fun SettableFuture<p_2.a_2>.completesWithSuccess(): Boolean {
    return set(p_2.a_2.a())
}

private fun SettableFuture<p_2.a_2>.completesWithFailure(): Boolean {
    return set(p_2.a_2.d())
}
