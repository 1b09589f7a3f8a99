/*
 * Converts a dp count to pixels with the system display density, dropping any fraction.
 */
package app.ui

import android.content.res.Resources

fun Int.dpToPx(): Int =
    (this * Resources.getSystem().displayMetrics.density).toInt()
