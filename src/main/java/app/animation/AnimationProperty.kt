/*
 * Sealed set of animatable view properties, each holding a start and an end value. Every subclass
 * gives animateProperty a PropertyValuesHolder over those two values, an update listener that
 * writes each animated value back to the view, and a needsAnimation test that compares the view's
 * current value with the end value. Height uses an Int holder and all the others use Float
 * holders, and each listener's cast must match its holder's type.
 */
package app.animation

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View

sealed class AnimationProperty(private val values: List<Number>) {
    abstract fun createValuesHolder(): PropertyValuesHolder
    abstract fun createUpdateListener(view: View): ValueAnimator.AnimatorUpdateListener
    abstract fun needsAnimation(view: View): Boolean

    class HeightProperty(private val startValue: Int, private val endValue: Int) :
        AnimationProperty(listOf(startValue, endValue)) {
        /**
         * Compares the laid-out height, so animating to 300 a view already 300 px tall is skipped.
         */
        override fun needsAnimation(view: View) = view.height != endValue
        override fun createValuesHolder(): PropertyValuesHolder =
            PropertyValuesHolder.ofInt("", startValue, endValue)

        /**
         * Height goes through layoutParams plus requestLayout because it only takes effect after a
         * new layout pass. For example, from 100 to 300 with a linear interpolator, the halfway
         * frame sets 200.
         */
        override fun createUpdateListener(view: View) = ValueAnimator.AnimatorUpdateListener { valueAnimator: ValueAnimator ->
            view.layoutParams.height = valueAnimator.animatedValue as Int
            view.requestLayout()
        }
    }

    class AlphaProperty(private val startValue: Float, private val endValue: Float) :
        AnimationProperty(listOf(startValue, endValue)) {
        /**
         * Exact float comparison, so an alpha of 0.99 still counts as needing animation to 1.
         */
        override fun needsAnimation(view: View) = view.alpha != endValue
        override fun createValuesHolder(): PropertyValuesHolder =
            PropertyValuesHolder.ofFloat("", startValue, endValue)

        /**
         * The cast to Float holds because the holder is built with ofFloat, and alpha needs no
         * relayout.
         */
        override fun createUpdateListener(view: View) = ValueAnimator.AnimatorUpdateListener { valueAnimator: ValueAnimator ->
            view.alpha = valueAnimator.animatedValue as Float
        }
    }



    class TranslationYProperty(
        private val startValue: Float,
        private val endValue: Float
    ) :
        AnimationProperty(listOf(startValue, endValue)) {
        /**
         * translationY is an offset in pixels from the laid-out position, so an end value of 0
         * returns the view to where layout placed it.
         */
        override fun needsAnimation(view: View) = view.translationY != endValue
        override fun createValuesHolder(): PropertyValuesHolder =
            PropertyValuesHolder.ofFloat("", startValue, endValue)

        override fun createUpdateListener(view: View) = ValueAnimator.AnimatorUpdateListener { valueAnimator: ValueAnimator ->
            view.translationY = valueAnimator.animatedValue as Float
        }
    }

    class ScaleXProperty(
        private val startValue: Float,
        private val endValue: Float
    ) :
        AnimationProperty(listOf(startValue, endValue)) {
        /**
         * Scale 1 is natural size, so animating from 0 to 1 grows the view horizontally from
         * nothing about its pivot.
         */
        override fun needsAnimation(view: View) = view.scaleX != endValue
        override fun createValuesHolder(): PropertyValuesHolder =
            PropertyValuesHolder.ofFloat("", startValue, endValue)

        override fun createUpdateListener(view: View) = ValueAnimator.AnimatorUpdateListener { valueAnimator: ValueAnimator ->
            view.scaleX = valueAnimator.animatedValue as Float
        }
    }

    class ScaleYProperty(
        private val startValue: Float,
        private val endValue: Float
    ) :
        AnimationProperty(listOf(startValue, endValue)) {
        /**
         * Mirrors ScaleXProperty on the vertical axis. Pair the two to scale the view evenly.
         */
        override fun needsAnimation(view: View) = view.scaleY != endValue
        override fun createValuesHolder(): PropertyValuesHolder =
            PropertyValuesHolder.ofFloat("", startValue, endValue)

        override fun createUpdateListener(view: View) = ValueAnimator.AnimatorUpdateListener { valueAnimator: ValueAnimator ->
            view.scaleY = valueAnimator.animatedValue as Float
        }
    }
}
