/*
 * Declares an empty sealed generic base type, kept by @Keep.
 */
package pl.weldevo.jalvomex.library.repository

import androidx.annotation.Keep

@Keep
sealed class Resource<T>()
