/*
 * Runs a block when an animator or a transition ends; each returns its receiver for chaining.
 */
package listanimation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter

fun <T : Animator> T.onAnimationEnd(block: () -> Unit): T = apply {
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            block()
        }
    })
}

fun <T : Transition> T.onTransitionEnd(block: () -> Unit): T = apply {
    addListener(object : TransitionListenerAdapter() {
        override fun onTransitionEnd(transition: Transition) {
            block()
        }
    })
}
