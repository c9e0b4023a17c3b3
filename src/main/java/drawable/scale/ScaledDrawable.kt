/*
 * Wraps another drawable and draws it scaled by separate X and Y factors. It reports a scaled
 * intrinsic size and passes alpha, color filter, opacity and animation control on to the child.
 */
package drawable.scale

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import kotlin.math.roundToInt

class ScaledDrawable(
    private val child: Drawable,
    private val scaleX: Float,
    private val scaleY: Float
) : Drawable(), Animatable {
    constructor(child: Drawable, scale: Float) : this(child, scale, scale)

    override fun draw(canvas: Canvas) {
        // Restoring in finally stops the scale from leaking into later drawing on the same canvas,
        // even if the child throws.
        val saveCount = canvas.save()
        try {
            canvas.scale(scaleX, scaleY)
            child.draw(canvas)
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }

    override fun getIntrinsicHeight(): Int {
        // A value of -1 means no intrinsic size and is passed through unchanged. Otherwise, for
        // example, 25 × 1.5 = 37.5 rounds to 38.
        return if (child.intrinsicHeight == -1) -1 else (child.intrinsicHeight * scaleY).roundToInt()
    }

    override fun getIntrinsicWidth(): Int {
        return if (child.intrinsicWidth == -1) -1 else (child.intrinsicWidth * scaleX).roundToInt()
    }

    override fun getOpacity(): Int = child.opacity

    override fun isRunning(): Boolean = (child as? Animatable)?.isRunning == true

    override fun setAlpha(alpha: Int) = child.setAlpha(alpha)

    override fun setColorFilter(colorFilter: ColorFilter?) = child.setColorFilter(colorFilter)

    /**
     * For a child that is not Animatable, start and stop do nothing and isRunning returns false.
     */
    override fun start() = (child as? Animatable)?.start() ?: Unit

    override fun stop() = (child as? Animatable)?.stop() ?: Unit
}
