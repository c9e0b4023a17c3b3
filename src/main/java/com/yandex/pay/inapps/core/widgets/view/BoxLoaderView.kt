/*
 * Shows a loader drawable as the view background and spins the view forever at constant speed, one
 * full turn per second, starting as soon as it is constructed.
 */
package com.yandex.pay.inapps.core.widgets.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import res.Drawables
import app.ui.util.resolveDrawable

internal class BoxLoaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    private val duration = 1000L

    private var rotationAnimator: ObjectAnimator? = null

    init {
        background = context.resolveDrawable(Drawables.boxLoader)
        startRotation()
    }

    private fun startRotation() {
        // Animates the View's rotation property by name, so the whole view, background included,
        // turns around its pivot.
        val animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f)
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.duration = duration
        animator.interpolator = LinearInterpolator()
        animator.start()
        rotationAnimator = animator
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (rotationAnimator?.isStarted == false) {
            rotationAnimator?.start()
        }
    }

    override fun onDetachedFromWindow() {
        rotationAnimator?.cancel()
        super.onDetachedFromWindow()
    }
}
