/*
 * Draws rounded-rectangle indicator items and backgrounds with a reused fill Paint and stroke
 * Paint. Items are centred on (x, y) with g() as width and f() as height, filled, and then stroked
 * with the border when one is given. The background takes its corner radius, stroke color and
 * stroke width from the c_2.b_2 shape in params.
 */
package indicator.drawing

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.yandex.div.internal.widget.indicator.b_2
import com.yandex.div.internal.widget.indicator.c_2
import indicator.IndicatorParams
import kotlin.math.ceil

class RoundedRectIndicatorDrawer(
    private val params: IndicatorParams,
) : IndicatorDrawer {
    private val fillPaint: Paint = Paint()

    private val strokePaint: Paint = Paint().apply { style = Paint.Style.STROKE }

    private val rect = RectF()

    override fun drawInRect(canvas: Canvas, rect: RectF) {
        // The cast throws ClassCastException unless params.a() is the c_2.b_2 subtype, which the
        // factory guarantees for this drawer.
        val shape = (params.a() as c_2.b_2)
        val radius = shape.d()
        fillPaint.color = params.a().c()
        canvas.drawRoundRect(rect, radius.e(), radius.e(), fillPaint)
        // The stroke is drawn only when both its color and its width are non-zero.
        if (shape.f() != 0 && shape.g() != 0f) {
            strokePaint.color = shape.f()
            strokePaint.strokeWidth = shape.g()
            canvas.drawRoundRect(rect, radius.e(), radius.e(), strokePaint)
        }

    }

    override fun drawItem(
        canvas: Canvas,
        x: Float,
        y: Float,
        itemSize: b_2,
        color: Int,
        borderWidth: Float,
        borderColor: Int,
    ) {
        val item = itemSize as b_2.b_3
        fillPaint.color = color
        // Edges are rounded up to whole pixels; for x = 10 and g() = 5, left = ceil(7.5) = 8 and
        // right = ceil(12.5) = 13, so the width stays 5.
        rect.left = ceil(x - (itemSize.g() / 2f))
        rect.top = ceil(y - (itemSize.f() / 2f))
        rect.right = ceil(x + (itemSize.g() / 2f))
        rect.bottom = ceil(y + (itemSize.f() / 2f))
        // Inset the rect so the stroke stays inside the item bounds
        if (borderWidth > 0f) {
            rect.left += borderWidth / 2
            rect.top += borderWidth / 2
            rect.right -= borderWidth / 2
            rect.bottom -= borderWidth / 2
        }
        canvas.drawRoundRect(rect, item.e(), item.e(), fillPaint)
        // The fill is always drawn, and the border is drawn over it only when both its color and
        // its width are non-zero.
        if (borderColor != 0 && borderWidth != 0f) {
            strokePaint.color = borderColor
            strokePaint.strokeWidth = borderWidth
            canvas.drawRoundRect(rect, item.e(), item.e(), strokePaint)
        }
    }

}
