/*
 * Tints a drawable by resolving the color resource through the context and applying it as a color
 * filter in the given mode.
 */
package app.ui

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun Drawable.setTintFromRes(
    context: Context,
    @ColorRes colorRes: Int,
    porterDuff: PorterDuff.Mode
) {
    setColorFilter(ContextCompat.getColor(context, colorRes), porterDuff)
}
