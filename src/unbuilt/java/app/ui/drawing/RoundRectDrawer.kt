/*
 * Draws filled rounded rectangles with an optional outline, reusing one fill Paint, one stroke
 * Paint and one bounds rectangle between calls. drawInRect takes color, corner radius and stroke
 * from the style it was built with, while drawItem takes them from its arguments. In both, the
 * outline is drawn only when its color is not transparent and its width is not zero, and it goes
 * after the fill so it lies on top.
 */
package app.ui.drawing

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF

class RoundRectDrawer(private val params: ItemStyle) : ItemDrawer {

    private val fillPaint = Paint()
    private val strokePaint = Paint().apply { style = Paint.Style.STROKE }
    private val bounds = RectF()

    override  fun drawInRect(
        canvas: Canvas,
        rect: RectF
    ) {
        // Throws ClassCastException unless the style's shape is RoundRect, which createDrawer
        // guarantees for drawers it builds.
        val shape = params.shape as ItemShape.RoundRect
        val size = shape.size

        fillPaint.color = params.shape.color
        canvas.drawRoundRect(
            rect, size.cornerRadius,
            size.cornerRadius, fillPaint
        )

        // Рисуем обводку, если она задана
        if (shape.strokeColor != Color.TRANSPARENT && shape.strokeWidth != 0f) {
            strokePaint.color = shape.strokeColor
            strokePaint.strokeWidth = shape.strokeWidth


            canvas.drawRoundRect(
                rect, size.cornerRadius,
                size.cornerRadius, strokePaint
            )
        }
    }

    override fun drawItem(
        canvas: Canvas,
        x: Float, y: Float,
        itemSize: ItemSize,
        color: Int,
        strokeWidth: Float,
        strokeColor: Int
    ) {
        val s = itemSize as ItemSize.RoundRect
        fillPaint.color = color

        // Centres the box on the point: x 100 with width 40 gives left 80 and right 120.
        bounds.left = x - s.width / 2f
        bounds.top = y - s.height / 2f
        bounds.right = x + s.width / 2f
        bounds.bottom = y + s.height / 2f

        // Рисуем скругленный прямоугольник
        canvas.drawRoundRect(
            bounds,
            s.cornerRadius, // radius для скругления углов
            s.cornerRadius,
            fillPaint
        )

        // Рисуем обводку, если она задана
        if (strokeColor != Color.TRANSPARENT && strokeWidth != 0f) {
            strokePaint.color = strokeColor
            strokePaint.strokeWidth = strokeWidth

            canvas.drawRoundRect(
                bounds,
                s.cornerRadius, // radius для скругления углов
                s.cornerRadius,
                strokePaint
            )
        }
    }

}
