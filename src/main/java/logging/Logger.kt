/*
 * Thin wrappers over Timber: log, debug and d all write at debug level with format arguments, and
 * error logs a throwable.
 */
package logging

import timber.log.Timber

/**
 * The app's debug log, written through Timber.
 */
object Logger {
    fun log(message: String, vararg args: Any?) = Timber.d(message, *args)

    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)

    fun d(message: String, vararg args: Any?) = Timber.d(message, *args)

    fun error(throwable: Throwable) = Timber.e(throwable)
}
