/*
 * Builds and starts one ValueAnimator for an AnimationProperty. The property supplies the values
 * holder, the per-frame listener that writes to the view, and the check for whether the view
 * already holds the end value. The listeners registered here only report completion back through
 * onFinish.
 */
package app.animation

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator

fun View.animateProperty(
    property: AnimationProperty,
    delay: Long = 0,
    duration: Long = 400L,
    force: Boolean = false,
    interpolator: TimeInterpolator = LinearInterpolator(),
    onFinish: () -> Unit = {}
) {
    val view = this
    // Without force, a view already at the end value returns early and onFinish is never called.
    val needsAnimation = force || property.needsAnimation(view)

    if (!needsAnimation) {
        return
    }

    // Each call builds a new animator and keeps no reference to it, so the caller cannot cancel it
    // later.
    ValueAnimator().apply {
        this.interpolator = interpolator
        setValues(property.createValuesHolder())
        // startDelay and duration are in milliseconds. With the defaults, the animation starts at
        // once and runs for 400 ms.
        this.startDelay = delay
        this.duration = duration
        addUpdateListener(property.createUpdateListener(view))

        // onFinish runs when the animation ends and also when it is cancelled
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                onFinish()
            }

            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {
                onFinish()
            }
        })
    }.start()
}
