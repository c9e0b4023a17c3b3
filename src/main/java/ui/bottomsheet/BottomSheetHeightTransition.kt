/*
 * Animates a bottom sheet between two scenes as an Android Transition. For each view it records a
 * start height and a measured end height. It then builds one 400 ms set that resizes the
 * container, plays the inflated hide animators on the outgoing view and plays the show animators
 * on the incoming one. Peek, full and extra heights are read once from the resolved container when
 * the transition is constructed, so later size changes of the root are not seen. When the height
 * animation ends, the container is left at WRAP_CONTENT.
 */
package ui.bottomsheet

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.transition.Transition
import android.transition.TransitionValues
import android.view.View
import android.view.View.MeasureSpec.AT_MOST
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import androidx.core.view.updateLayoutParams
import app.navigation4.BottomSheetContainer
import app.animation.BottomSheetDefaults
import dimens.DimenRes

internal class BottomSheetHeightTransition(
    private val showAnimatorRes: Int = BottomSheetDefaults.animatorShow,
    private val hideAnimatorRes: Int = BottomSheetDefaults.animatorHide,
    bottomSheetContainerHolderResolver: () -> BottomSheetContainer,
) : Transition() {

    private val peekHeight: Int = bottomSheetContainerHolderResolver().resources()
        .getDimensionPixelSize(DimenRes.bottom_sheet_peek_height)

    /**
     * Root height at construction time; it caps both the target height and the content
     * measurement.
     */
    private val fullHeight: Int = bottomSheetContainerHolderResolver().rootView().height

    /**
     * Room left above the peek area, used as the cap when measuring end views: a root of 1000 and
     * a peek of 200 allow 800.
     */
    private val extraHeight: Int = bottomSheetContainerHolderResolver().rootView().height - peekHeight

    /**
     * The view whose layout height is animated; it comes from the container, not from the views
     * handed to the capture methods.
     */
    private val container: View = bottomSheetContainerHolderResolver().contentView()

    var endCallback: () -> Unit = {}
        private set

    private fun getDisplaySize(view: View): Point {
        return Point().also {
            (view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay
                .getSize(it)
        }
    }

    /**
     * Measures at exactly the display width and at most the given height, then returns the
     * measured height; as a side effect it updates the view's measured size.
     */
    private fun View.measureHeight(height: Int): Int {
        measure(
            makeMeasureSpec(getDisplaySize(this).x, EXACTLY),
            makeMeasureSpec(height, AT_MOST)
        )

        return measuredHeight
    }

    private fun createHeightAnimator(targetHeight: Int): ValueAnimator {
        // Measure the wrapped content height, then restore the current height before animating
        val currentHeight = container.height
        container.updateLayoutParams { height = WRAP_CONTENT }
        val contentHeight = container.measureHeight(fullHeight)
        container.updateLayoutParams { height = currentHeight }

        // Runs from targetHeight to the measured content height, and each frame writes the current
        // value into the container's layout params.
        return ValueAnimator.ofInt(targetHeight, contentHeight).apply {
            addUpdateListener(::applyAnimatedHeight)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // Hands sizing back to the content so it can grow or shrink later, instead of
                    // staying fixed at the last frame value.
                    container.updateLayoutParams {
                        height = WRAP_CONTENT
                    }
                }
            })
        }
    }

    private fun applyAnimatedHeight(animation: ValueAnimator) {
        container.updateLayoutParams {
            height = animation.animatedValue as Int
        }
    }

    /**
     * The inflated resource must be an AnimatorSet or the cast throws; only its children are kept
     * and retargeted at this view, so they run under the outer set's timing.
     */
    private fun View.loadShowAnimators(): List<Animator> {
        return AnimatorInflater.loadAnimator(context, showAnimatorRes)
            .let { it as AnimatorSet }
            .childAnimations
            .onEach { it.setTarget(this) }
    }

    private fun View.loadHideAnimators(): List<Animator> {
        return AnimatorInflater.loadAnimator(context, hideAnimatorRes)
            .let { it as AnimatorSet }
            .childAnimations
            .onEach { it.setTarget(this) }
    }

    override fun captureEndValues(transitionValues: TransitionValues) {
        // The end view is measured now, while it is in the new scene, and is capped at
        // extraHeight.
        transitionValues.values[TRANSITION_HEIGHT] = transitionValues.view.measureHeight(extraHeight)
        transitionValues.values[TRANSITION_VIEW_TYPE] = "end"
    }

    override fun captureStartValues(transitionValues: TransitionValues) {
        // The start value is the current laid out height, which createAnimator adds to the peek
        // height.
        transitionValues.values[TRANSITION_HEIGHT] = transitionValues.view.height
        transitionValues.values[TRANSITION_VIEW_TYPE] = "start"
    }

    override fun createAnimator(sceneRoot: ViewGroup, startValues: TransitionValues?, endValues: TransitionValues?): Animator? {
        // A view present in only one scene gets no animator.
        if (startValues == null || endValues == null) return null

        val startHeight = startValues.values[TRANSITION_HEIGHT] as Int
        // Start height plus peek, capped at full height: with peek 200, start 900 and full 1000
        // the target is 1000; with start 500 it is 700.
        val targetHeight = (peekHeight + startHeight).coerceAtMost(fullHeight)

        return buildList {
            add(createHeightAnimator(targetHeight))
            addAll(startValues.view.loadHideAnimators())
            addAll(endValues.view.loadShowAnimators())
        }.let { animators ->
            AnimatorSet().apply {
                // Setting the duration on the set applies it to every child, overriding the
                // durations from the animator resources.
                duration = 400L
                playTogether(animators)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        // Runs when the whole set ends, which on Android also happens after a
                        // cancel.
                        endCallback()
                    }
                })
            }
        }
    }

    /**
     * Keys the framework compares to decide whether the start and end values differ enough to
     * animate.
     */
    override fun getTransitionProperties(): Array<String> {
        return transitionProperties
    }

    companion object {
        /**
         * The prefix keeps these keys apart from values that other transitions store in the same
         * map.
         */
        private const val TRANSITION_HEIGHT = "heightTransition:height"
        private const val TRANSITION_VIEW_TYPE = "heightTransition:viewType"

        private val transitionProperties = arrayOf(TRANSITION_HEIGHT, TRANSITION_VIEW_TYPE)
    }
}
