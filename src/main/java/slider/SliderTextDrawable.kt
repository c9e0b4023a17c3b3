/*
 * A Drawable that shows slider text centered in its bounds, delegating measuring and drawing to a
 * TextPainter built from the same style.
 */
package slider

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.yandex.div.internal.widget.slider.b_2

class SliderTextDrawable(private val textStyle: b_2) : Drawable() {

    private val textPainter = TextPainter(textStyle)
    private val bounds = RectF()

    fun setText(text: String) {
        textPainter.setText(text)
        // Requests a redraw so that the new text appears.
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        // The bounds are copied on every draw.
        bounds.set(getBounds())
        textPainter.draw(canvas, bounds.centerX(), bounds.centerY())
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getIntrinsicWidth(): Int {
        return (textPainter.halfTextWidth * 2 + Math.abs(textStyle.c())).toInt()
    }

    override fun getIntrinsicHeight(): Int {
        // Height is the text size plus the absolute vertical offset, not the measured height of
        // the text.
        return (textStyle.a() + Math.abs(textStyle.d())).toInt()
    }
}
