/*
 * Draws SliderTextDrawable into a RecordingCanvas, which records each text drawn as its text
 * followed by x,y. The test checks placement and intrinsic size against a Paint built with the
 * same size and typeface that style is given.
 */
package slider

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import com.yandex.div.internal.widget.slider.b_2
import indicator.drawing.RecordingCanvas
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SliderTextDrawableTest {
    private val style = b_2(20f, Typeface.DEFAULT, -4f, 6f, Color.BLACK)

    @Test
    fun `the text is centred in the bounds and moved by the style's offsets`() {
        val drawable = SliderTextDrawable(style)
        val canvas = RecordingCanvas()
        drawable.setBounds(0, 0, 100, 40)
        drawable.draw(canvas)
        // With no text set, nothing is drawn.
        assertEquals(emptyList<String>(), canvas.drawn)

        drawable.setText("42")
        drawable.draw(canvas)
        val (x, y) = canvas.drawn.single().removePrefix("text 42 ").split(",").map(String::toFloat)
        val paint = Paint().apply { textSize = 20f; typeface = Typeface.DEFAULT }
        // x is the text's left edge, so adding half its width gives its centre. That centre must
        // be 50, the middle of width 100, moved by the -4 given to style: 46.
        assertEquals(50f - 4f, x + paint.measureText("42") / 2, 0.01f)
        // 26 is 20 plus the 6 given to style.
        assertEquals(26, drawable.intrinsicHeight)
        // The text's own width, whatever the bounds.
        assertEquals((paint.measureText("42") + 4f).toInt(), drawable.intrinsicWidth)
        // The baseline must be at least 26 from the top.
        assertTrue(y >= 20f + 6f)
    }
}
