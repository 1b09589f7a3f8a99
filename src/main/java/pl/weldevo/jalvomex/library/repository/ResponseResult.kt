/*
 * Sealed generic result type whose empty companion lets extension functions attach to it.
 */
package pl.weldevo.jalvomex.library.repository

import androidx.annotation.Keep

@Keep
sealed class ResponseResult<T> {
    companion object
}
