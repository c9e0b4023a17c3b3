/*
 * Extension functions on View that animate its height through animateProperty, or fade it in and
 * out with the view's own animator, which sets visibility at the start or end of the fade.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.animation.AnimationProperty.HeightProperty

/**
 * The animation starts from the view's current height, so a view already at the target height is
 * skipped and onFinish is never called.
 */
fun View.animateHeight(
    height: Int,
    duration: Long,
    onFinish: () -> Unit = {}
) {
    animateProperty(
        property = HeightProperty(this.height, height),
        duration = duration,
        onFinish = onFinish
    )
}

fun View.animateAlpha(
    show: Boolean,
    duration: Long,
    visibility: Int
) {
    val view = this
    // When showing, alpha is reset to 0 and the view made visible before the animator reads its
    // start value, so a GONE view fades up from fully transparent instead of jumping in.
    if (show) {
        view.alpha = 0f
        view.visibility = View.VISIBLE
    }
    view.animate()
        .alpha(if (show) 1f else 0f)
        .setDuration(duration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Runs after either fade, so fadeOut leaves the view GONE by default and fadeIn
                // leaves it VISIBLE.
                view.visibility = visibility
            }
        })
}

fun View.fadeOut(duration: Long = 200, visibility: Int = View.GONE) {
    animateAlpha(false, duration, visibility)
}

fun View.fadeIn(duration: Long = 200) {
    animateAlpha(true, duration, View.VISIBLE)
}
