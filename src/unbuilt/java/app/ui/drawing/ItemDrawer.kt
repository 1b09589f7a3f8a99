/*
 * Draws a shape either inside a given rectangle from the drawer's style, or at a point with
 * caller-given size, fill and stroke.
 */
package app.ui.drawing

import android.graphics.Canvas
import android.graphics.RectF

interface ItemDrawer {

    fun drawInRect(
        canvas: Canvas, rect: RectF
    )

    fun drawItem(
        canvas: Canvas,
        x: Float,
        y: Float,
        itemSize: ItemSize,
        color: Int,
        strokeWidth: Float,
        strokeColor: Int
    )

}
