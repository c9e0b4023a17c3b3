/*
 * Draws a page indicator's items and its background in the indicator's shape.
 */
package indicator.drawing

import android.graphics.Canvas
import android.graphics.RectF
import com.yandex.div.internal.widget.indicator.b_2

interface IndicatorDrawer {
    fun drawItem(canvas: Canvas, x: Float, y: Float, itemSize: b_2, color: Int, borderWidth: Float, borderColor: Int)

    fun drawInRect(canvas: Canvas, rect: RectF)
}
