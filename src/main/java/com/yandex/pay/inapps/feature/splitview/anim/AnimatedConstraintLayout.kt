/*
 * Base class for one row of AnimatedListLayout. bindState applies a state at once, with no
 * animation. createAnimator returns an Animator that adds, removes or updates the row for a state.
 */
package com.yandex.pay.inapps.feature.splitview.anim

import listanimation.AnimationState
import listanimation.AnimationType
import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import com.yandex.pay.inapps.core.widgets.layouts.coroutunes.CoroutinesConstraintLayout

internal abstract class AnimatedConstraintLayout<TState : AnimationState>(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CoroutinesConstraintLayout(context, attrs, defStyleAttr) {
    abstract fun bindState(state: TState)
    abstract fun createAnimator(state: TState, type: AnimationType): Animator
}
