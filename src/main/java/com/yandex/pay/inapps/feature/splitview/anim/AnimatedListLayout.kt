/*
 * Animates a vertical list of child views driven by state, matching old and new states by id.
 * collect passes each list to runEntryAnimation, which runs diffEntries, then buildAnimators, then
 * a child swap under a ChangeBounds transition. Lists are handled one at a time, so a list that
 * arrives mid-animation waits in the single buffer slot. The entries field carries the shown list
 * from one run to the next.
 */
package com.yandex.pay.inapps.feature.splitview.anim

import listanimation.AnimationState
import listanimation.AnimationType
import listanimation.onAnimationEnd
import listanimation.onTransitionEnd
import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.yandex.pay.inapps.core.widgets.layouts.coroutunes.CoroutinesLinearLayout
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.CoroutineScope

internal abstract class AnimatedListLayout<TState : AnimationState>(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CoroutinesLinearLayout(context, attrs, defStyleAttr) {

    private val changes: MutableSharedFlow<List<TState>> = MutableSharedFlow(
        replay = 0, // New subscribers will not receive any previously emitted values.
        extraBufferCapacity = 1, // when there's no room in the built-in buffer to store the emitted value, the oldest value in the buffer is dropped first
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * The entries now shown, in display order; diffEntries compares incoming states against this
     * list by id.
     */
    private var entries: List<ListEntry<TState>> = listOf()

    init {
        orientation = VERTICAL
    }

    /**
     * Shows [list] once the lists before it have run; while the view is detached nobody collects,
     * and the list is dropped.
     */
    fun submit(list: List<TState>) {
        changes.tryEmit(list)
    }


    /**
     * Suspends until the whole sequence ends: the remove animators, the child swap, the bounds
     * transition, then the add and update animators. Example: shown ids A,B,C and incoming ids
     * C,D,A give new D, removed B, updated A and C, and final children C,D,A.
     */
    private suspend fun runEntryAnimation(list: List<TState>) =
        suspendCancellableCoroutine<Unit> { cont ->
            val diff = diffEntries(list)
            val animators = buildAnimators(diff)
            val newEntriesWithUpdate = diff.newEntries + diff.updatedEntries

            // Orders the entries that survive or are created by the incoming list, not by the old
            // order.
            val actualList = list.mapNotNull { state ->
                newEntriesWithUpdate.firstOrNull { entry -> entry.state.id == state.id }
            }

            animators.removeAnimator.onAnimationEnd {
                val transition = ChangeBounds()

                removeAllViews()
                actualList.forEach { addView(it.view) }

                if (diff.removedEntries.isEmpty()) {
                    diff.updatedEntries.forEach {
                        transition.addTarget(it.view)
                    }
                }

                transition.onTransitionEnd {
                    animators.updateAnimator.onAnimationEnd {
                        // On cancellation the final entries are still laid out
                        cont.resume(Unit) {
                            applyEntries(actualList)
                        }
                    }
                    animators.updateAnimator.start()
                }

                transition.addTarget(this@AnimatedListLayout)
                transition.duration = 250L
                transition.interpolator = LinearInterpolator()
                TransitionManager.beginDelayedTransition(this@AnimatedListLayout, transition)
            }

            animators.removeAnimator.start()
            // This is set before any animation finishes, so a run cancelled midway still leaves
            // the next diff working from the target list.
            entries = actualList
        }

    /**
     * Each remove animator detaches its own view when it ends. The remove set's 250 ms duration
     * overrides its children's durations. Add and update animators run for 300 ms each and start
     * together.
     */
    private fun buildAnimators(diff: ListDiff): TransitionAnimators {
        val removeAnimators = mutableListOf<Animator>()
        val addAnimators = mutableListOf<Animator>()
        val updateAnimators = mutableListOf<Animator>()

        diff.removedEntries.forEach { entry ->
            removeAnimators += entry.view.createAnimator(entry.state, AnimationType.REMOVE).onAnimationEnd {
                removeView(entry.view)
            }
        }

        diff.newEntries.forEach { entry ->
            addAnimators += entry.view.createAnimator(entry.state, AnimationType.ADD).apply {
                duration = 300L
            }
        }

        diff.updatedEntries.forEach { entry ->
            updateAnimators += entry.view.createAnimator(entry.state, AnimationType.UPDATE).apply {
                duration = 300L
            }
        }

        val updateAnimator = AnimatorSet().apply {
            interpolator = LinearInterpolator()
            playTogether(*addAnimators.toTypedArray(), *updateAnimators.toTypedArray())
        }

        val removeAnimator = AnimatorSet().apply {
            interpolator = LinearInterpolator()
            playTogether(*removeAnimators.toTypedArray())
            duration = 250L
        }

        return TransitionAnimators(updateAnimator, removeAnimator)
    }

    /**
     * New entries get a fresh view with a generated view id. Updated entries keep their existing
     * view, with the incoming state copied in. Removed entries keep their views for the exit
     * animation.
     */
    private fun diffEntries(list: List<TState>): ListDiff {
        val newEntries = list
            .filter { state -> entries.none { entry -> entry.state.id == state.id } }
            .map { state ->
                ListEntry(state, createEntryLayout(state).apply { id = View.generateViewId() })
            }

        val removedEntries = entries.filter { entry -> list.none { entry.state.id == it.id } }

        val updatedEntries = entries.mapNotNull { entry ->
            list.firstOrNull { entry.state.id == it.id }?.let { state ->
                entry.copy(state = state)
            }
        }

        return ListDiff(newEntries, updatedEntries, removedEntries)
    }

    /**
     * Rebuilds the children in one step and binds each state directly, with no animators; it is
     * called only from the cancellation callback.
     */
    private fun applyEntries(list: List<ListEntry<TState>>) {
        removeAllViews()

        list.forEach {
            addView(it.view)
            it.view.bindState(it.state)
        }
    }

    /**
     * Collection lasts as long as the given scope; cancelling the scope cancels the suspended run.
     */
    override fun onScopeReady(coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            changes.collect(::runEntryAnimation)
        }
    }

    /**
     * Supplies the view for an id seen for the first time; later states with that id reuse the
     * same view.
     */
    protected abstract fun createEntryLayout(state: TState): AnimatedConstraintLayout<TState>

    /**
     * This is a data class so diffEntries can copy an entry with a new state and keep its view.
     */
    private data class ListEntry<TState : AnimationState>(
        val state: TState,
        val view: AnimatedConstraintLayout<TState>,
    )

    private inner class ListDiff(
        val newEntries: List<ListEntry<TState>>,
        val updatedEntries: List<ListEntry<TState>>,
        val removedEntries: List<ListEntry<TState>>,
    )

    private inner class TransitionAnimators(
        val updateAnimator: Animator,
        val removeAnimator: Animator,
    )
}
