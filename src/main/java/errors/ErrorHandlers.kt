/*
 * Builds RxJava error consumers that log through Timber, putting a prefix chosen by the caller
 * before the error.
 */
package errors

import io.reactivex.functions.Consumer
import timber.log.Timber

object ErrorHandlers {
    /**
     * An Rx error consumer that logs the error after the given prefix.
     */
    fun logError(prefix: String): Consumer<Throwable> = Consumer { Timber.e(it, prefix) }
}
