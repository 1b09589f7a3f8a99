/*
 * Switches a label between active and inactive styling by setting five things together: text
 * colour, compound-drawable tint, background, size and weight. Active uses the
 * ColorIds.activeLabel colour, the active background and 17dp bold; inactive uses white, the
 * inactive background and 16dp normal. Because both branches set all five, calling it repeatedly
 * toggles with no style left over from the previous state.
 */
package pl.weldevo.jalvomex.library.playlist

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import pl.weldevo.jalvomex.library.ColorIds
import pl.weldevo.jalvomex.library.KeyImageIds

fun TextView.applyActiveState(isActive: Boolean) {
    val activeColor = this.resources.getColor(ColorIds.activeLabel)
    if (isActive) {
        setTextColor(activeColor)
        TextViewCompat.setCompoundDrawableTintList(
            this,
            ColorStateList.valueOf(activeColor),
        )
        setBackgroundResource(KeyImageIds.activeLabelBackground)
        // The size is in dp, not sp, so the label does not follow the user's font-scale setting.
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
        this.setTypeface(
            Typeface.create(
                this.typeface,
                Typeface.BOLD,
            ),
        )
    } else {
        setTextColor(Color.WHITE)
        TextViewCompat.setCompoundDrawableTintList(
            this,
            ColorStateList.valueOf(Color.WHITE),
        )
        setBackgroundResource(KeyImageIds.inactiveLabelBackground)
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        this.setTypeface(Typeface.create(this.typeface, Typeface.NORMAL))
    }
}
