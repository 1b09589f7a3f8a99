/*
 * Models a value as either loading or loaded successfully, with factories for each, and flags that
 * depend on which subclass an instance is.
 */
package pl.weldevo.jalvomex.library.repository

import androidx.annotation.Keep

@Keep
sealed class State<T> {
    val isLoading get() = this is Loading
    val isFailed get() = false
    val isSuccessful get() = this is Success

    companion object {
        fun <T> success(data: T): Success<T> = Success(data)
        fun <T> loading(): Loading<T> = Loading()
    }

    data class Success<T>(val data: T): State<T>()
    class Loading<T>(): State<T>()
}
