/*
 * Draws one string centered on a given point, using paint settings and extra x and y offsets taken
 * from the style. setText must run before draw can show anything, because it stores the text and
 * caches the half width and half height used for centering.
 */
package slider

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.yandex.div.internal.widget.slider.b_2

class TextPainter(private val textStyle: b_2) {

    var halfTextWidth = 0.0f
        private set
    private var halfTextHeight = 0.0f
    private val textBounds = Rect()
    private var text: String? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = textStyle.a()
        color = textStyle.e()
        typeface = textStyle.b()
        style = Paint.Style.FILL
    }

    fun draw(canvas: Canvas, x: Float, y: Float) {
        // Nothing is drawn while no text has been set.
        text?.let {
            canvas.drawText(
                it,
                x - halfTextWidth + textStyle.c(),
                y + halfTextHeight + textStyle.d(),
                paint
            )
        }
    }

    fun setText(newText: String) {
        text = newText
        paint.getTextBounds(newText, 0, newText.length, textBounds)
        halfTextWidth = paint.measureText(newText) / 2
        // Height comes from the glyph bounds, while width comes from measureText, so the vertical
        // centering follows the visible glyphs.
        halfTextHeight = textBounds.height() / 2.0f
    }
}
