/*
 * Checks indicator drawing against a canvas that only records each call as text, then compares the
 * records. RecordingCanvas overrides the round-rectangle, circle and text calls without calling
 * Canvas. Each string gives the shape, its geometry, the paint colour and, for rectangles, the
 * paint style. The tests fix which drawer the rounded params yield, how items snap to whole pixels
 * and where borders go.
 */
package indicator.drawing

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.yandex.div.internal.widget.indicator.b_2
import com.yandex.div.internal.widget.indicator.c_2
import indicator.IndicatorParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Records what is drawn as "shape rect colour style". */
class RecordingCanvas : Canvas() {
    /**
     * Nothing reaches the real Canvas, so this list is the whole record of drawing, in call order.
     */
    val drawn = mutableListOf<String>()

    override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) {
        drawn += "round $rect r=$rx ${paint.color} ${paint.style}"
    }

    override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) {
        drawn += "circle $cx,$cy r=$radius ${paint.color}"
    }

    override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
        drawn += "text $text $x,$y"
    }
}

@RunWith(RobolectricTestRunner::class)
class IndicatorDrawersTest {
    private val item = b_2.b_3(5f, 4f, 1f)

    @Test
    fun `rounded items snap to whole pixels and keep their border inside`() {
        // The assertion fixes that createDrawer returns the rounded-rectangle drawer for these
        // params.
        val drawer = createDrawer(IndicatorParams(c_2.b_2(Color.GRAY, item)))
        assertTrue(drawer is RoundedRectIndicatorDrawer)
        val canvas = RecordingCanvas()

        // Centred at 10,10, the plain fill spans 8..13 by 8..12. Passing 2 instead of 0 shrinks it
        // by 1, half of 2, on every side to 9..12 by 9..11 and adds a BLUE stroke, so the border
        // stays within the plain bounds. With 0 instead of BLUE, only the inset fill is drawn.
        drawer.drawItem(canvas, 10f, 10f, item, Color.RED, 0f, Color.BLUE)
        drawer.drawItem(canvas, 10f, 10f, item, Color.RED, 2f, Color.BLUE)
        drawer.drawItem(canvas, 10f, 10f, item, Color.RED, 2f, 0)
        assertEquals(
            listOf(
                "round RectF(8.0, 8.0, 13.0, 12.0) r=1.0 ${Color.RED} FILL",
                "round RectF(9.0, 9.0, 12.0, 11.0) r=1.0 ${Color.RED} FILL",
                "round RectF(9.0, 9.0, 12.0, 11.0) r=1.0 ${Color.BLUE} STROKE",
                "round RectF(9.0, 9.0, 12.0, 11.0) r=1.0 ${Color.RED} FILL",
            ),
            canvas.drawn,
        )
    }

    @Test
    fun `the rounded background is stroked only with a stroke colour and width`() {
        val rect = RectF(0f, 0f, 20f, 10f)
        // The two drawers differ only in the last argument, 0 against 3. Only 3 must end with a
        // BLACK stroke, drawn on the full rectangle and not inset.
        val plain = RecordingCanvas().also { createDrawer(IndicatorParams(c_2.b_2(Color.GRAY, item, Color.BLACK, 0f))).drawInRect(it, rect) }
        val stroked = RecordingCanvas().also { createDrawer(IndicatorParams(c_2.b_2(Color.GRAY, item, Color.BLACK, 3f))).drawInRect(it, rect) }
        assertEquals(listOf("round $rect r=1.0 ${Color.GRAY} FILL"), plain.drawn)
        assertEquals("round $rect r=1.0 ${Color.BLACK} STROKE", stroked.drawn.last())
    }
}
