/*
 * Paints a soft radial glow tinted by a logo's colour. setLogo reduces the logo bitmap to the
 * average colour of its visible pixels, strengthens its saturation and brightness, and publishes
 * the result to colorState. onSizeChanged publishes the view size to sizeState. A coroutine
 * started in onScopeReady combines both flows and, once a size is known, recomputes radius, centre
 * and bounds, rebuilds the paint's shader from the colour and invalidates. onDraw then fills the
 * bounds with that paint, so colour and size may arrive in either order and nothing is drawn until
 * both exist.
 */
package com.yandex.pay.inapps.core.widgets.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.graphics.drawable.toBitmapOrNull
import com.yandex.pay.inapps.core.widgets.layouts.coroutunes.CoroutinesView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

internal class BlendingGradientView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoroutinesView(context, attrs, defStyleAttr) {

    /**
     * Shared by applyGradient, which sets its shader, and onDraw, which fills bounds with it.
     */
    private val paint = Paint().apply {
        isAntiAlias = true
        isDither = true
    }

    private var center = Point(0, 0)
    private var radius = 0
    private var bounds = Rect()
    private var job: Job? = null

    /**
     * Initial means no size has been reported yet, so the combined flow ignores colour updates
     * until the first onSizeChanged.
     */
    private val sizeState: MutableStateFlow<SizeState> = MutableStateFlow(SizeState.Initial)
    private val colorState: MutableStateFlow<Int?> = MutableStateFlow(null)

    private sealed interface SizeState {
        object Initial : SizeState
        data class SizeLoaded(val width: Int, val height: Int) : SizeState
    }

    override fun onScopeReady(coroutineScope: CoroutineScope) {
        super.onScopeReady(coroutineScope)
        // Cancelling the previous collector keeps a repeated onScopeReady from leaving two
        // collectors writing the same fields.
        job?.cancel()

        job = coroutineScope.launch {
            combine(
                colorState,
                sizeState
            ) { color, size ->
                if (size is SizeState.SizeLoaded) {
                    // The radius reaches past the horizontal edges: for a width of 1000 it is 500
                    // + 260 = 760. The centre sits at the middle of the top edge, so the glow
                    // spreads downward.
                    radius = (size.width / 2 + (size.width * GRADIENT_RADIUS_MULTIPLIER)).toInt()
                    center = Point(width / 2, 0)
                    bounds = Rect(0, 0, width, height)
                    // With a null colour the shader is left as it was; onDraw still skips drawing
                    // because it checks colorState itself.
                    color?.let { applyGradient(it) }
                    invalidate()
                }
            }.collect()
        }
    }

    fun setLogo(logo: Drawable) {
        // Pixel averaging runs in a coroutine launched on Dispatchers.Default, and its
        // result reaches drawing only through colorState.
        scope.launch(Dispatchers.Default) {
            // Falls back to the drawable's own bitmap when conversion returns null; if neither
            // yields a bitmap, colorState becomes null and nothing is drawn.
            val bitmap = logo.toBitmapOrNull() ?: (logo as? BitmapDrawable)?.bitmap
            val averageColor = bitmap?.let { averageColor(it) }
            val brightenedColor = averageColor?.let { lightenColor(it) }
            colorState.value = brightenedColor
        }
    }

    override fun onDraw(canvas: Canvas) {
        val color = colorState.value ?: return
        if (color == 0) return
        canvas.drawRect(bounds, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        sizeState.value = SizeState.SizeLoaded(w, h)
    }

    private fun applyGradient(color: Int) {
        // RadialGradient rejects a radius of zero or less, so no shader is built before a width
        // has been measured.
        if (radius == 0) return
        val colors = buildColors(color, GRADIENT_EFFECT_ALPHA)
        paint.shader = RadialGradient(
            center.x.toFloat(),
            center.y.toFloat(),
            radius.toFloat(),
            colors,
            getOffsets(),
            Shader.TileMode.CLAMP
        )
    }

    private fun averageColor(bitmap: Bitmap): Int? {
        // Reads the whole bitmap at once as ARGB ints, one per pixel, in row order.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)

        // The sums are Long so that adding up every pixel of a large bitmap cannot overflow them.
        var rSum = 0L
        var gSum = 0L
        var bSum = 0L
        var count = 0L

        // Nearly transparent pixels are left out of the average
        for (p in pixels) {
            // The top byte is alpha, and pixels below 25 out of 255 are skipped.
            if (p ushr 24 >= ALPHA_THRESHOLD) {
                count++
                rSum += (p shr RED_SHIFT and COLOR_MASK).toLong()
                gSum += (p shr GREEN_SHIFT and COLOR_MASK).toLong()
                bSum += (p shr BLUE_SHIFT and COLOR_MASK).toLong()
            }
        }

        // A bitmap with no visible pixels has no colour to average, so null is returned instead of
        // dividing by zero.
        if (count == 0L) return null

        // The result carries no alpha byte, only the averaged red, green and blue.
        return ((rSum / count).toInt() shl 16) or
                ((gSum / count).toInt() shl 8) or
                (bSum / count).toInt()
    }

    private fun lightenColor(color: Int): Int {
        val hsv = FloatArray(3)
        // Example: a brightness of 0.5 becomes 0.9, while 0.8 is capped at 1.0; saturation rises
        // by 0.2 and is capped the same way.
        Color.colorToHSV(color, hsv)
        hsv[1] = (hsv[1] + SATURATION_BOOST).coerceAtMost(1f) // saturation
        hsv[2] = (hsv[2] + BRIGHTNESS_BOOST).coerceAtMost(1f) // brightness
        // Clearing the top byte lets buildColors OR its own alpha into the colour without it
        // mixing with an existing one.
        return Color.HSVToColor(hsv) and OPAQUE_ALPHA_MASK
    }

    private fun buildColors(color: Int, baseAlpha: Int): IntArray {
        // Each stop gets baseAlpha scaled by the matching factor. With 153, the second stop is 153
        // × 0.6 = 91.8, truncated to 91, and the last stop is fully transparent, so CLAMP keeps
        // everything past the radius clear.
        return getAlphas()
            .map { (baseAlpha * it).toInt() shl 24 or color }
            .toIntArray()
    }

    private data class Point(val x: Int, val y: Int)

    private companion object {
        const val ALPHA_THRESHOLD = 25
        const val COLOR_MASK = 0xFF

        const val RED_SHIFT = 16
        const val GREEN_SHIFT = 8
        const val BLUE_SHIFT = 0

        const val OPAQUE_ALPHA_MASK = 0x00FFFFFF

        const val GRADIENT_EFFECT_ALPHA = 153
        const val SATURATION_BOOST = 0.20f
        const val BRIGHTNESS_BOOST = 0.4f

        const val GRADIENT_RADIUS_MULTIPLIER = 0.26f

        /**
         * Offsets and alphas pair up by index and must keep the same length, because
         * RadialGradient requires colour and position arrays of equal size.
         */
        fun getOffsets(): FloatArray = floatArrayOf(0f, 0.4f, 0.6f, 0.8f, 1f)
        fun getAlphas(): List<Float> = listOf(1f, 0.6f, 0.4f, 0.2f, 0f)
    }
}
