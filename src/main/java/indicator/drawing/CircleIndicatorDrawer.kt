/*
 * Draws circular indicator items and circle-shaped backgrounds, reusing one Paint and one RectF
 * across calls; drawItem takes the b_2.a_2 subtype's d() as the radius around (x, y) and fills it
 * with the given color.
 */
package indicator.drawing

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.yandex.div.internal.widget.indicator.b_2
import indicator.IndicatorParams

class CircleIndicatorDrawer(
    private val params: IndicatorParams,
) : IndicatorDrawer {
    private val fillPaint: Paint = Paint()

    private val rect = RectF()

    override fun drawItem(
        canvas: Canvas,
        x: Float,
        y: Float,
        itemSize: b_2,
        color: Int,
        borderWidth: Float,
        borderColor: Int,
    ) {
        // The cast throws ClassCastException if an item size of another subtype is passed.
        val circle = itemSize as b_2.a_2
        fillPaint.color = color
        rect.left = x - circle.d()
        rect.top = y - circle.d()
        rect.right = x + circle.d()
        rect.bottom = y + circle.d()
        canvas.drawCircle(rect.centerX(), rect.centerY(), circle.d(), fillPaint)
    }

    override fun drawInRect(canvas: Canvas, rect: RectF) {
        fillPaint.color = params.a().c()
        // The radius is half the width, so in a rect taller than wide the circle touches only the
        // sides.
        canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2, fillPaint)
    }

}
