/*
 * Draws filled circles with one reused Paint; the stroke arguments of drawItem are ignored.
 */
package app.ui.drawing

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

class CircleDrawer(private val params: ItemStyle) : ItemDrawer {

    private val fillPaint = Paint()
    private val bounds = RectF()
    /**
     * Fills with the style's shape color; the radius is half the rect's width, and its height
     * isn't used.
     */
    override fun drawInRect(canvas: Canvas, rect: RectF) {
        fillPaint.color = params.shape.color
        canvas.drawCircle(
            rect.centerX(),
            rect.centerY(),
            rect.width() / 2,
            fillPaint
        )
    }

    override fun drawItem(
        canvas: Canvas,
        x: Float,
        y: Float,
        itemSize: ItemSize,
        color: Int,
        strokeWidth: Float,
        strokeColor: Int
    ) {
        // Any ItemSize other than Circle throws ClassCastException. The bounds are centred on the
        // point, e.g. x 50 and radius 10 give 40 to 60, so the circle is centred at (x, y).
        val s = itemSize as ItemSize.Circle
        fillPaint.color = color

        bounds.left = x - s.radius
        bounds.top = y - s.radius
        bounds.right = x + s.radius
        bounds.bottom = y + s.radius

        canvas.drawCircle(
            bounds.centerX(),
            bounds.centerY(),
            s.radius,
            fillPaint
        )
    }

}
