/*
 * Extension helpers that connect a StoreHost's store to its callers. collectIntents runs a block
 * inside store.process with an EffectScope, and from that scope emitState and dispatchIntent pass
 * reducers and intents on to the scope's bridge. collectWithLifecycle observes the state and
 * effect flows only while a lifecycle is in a given state, and the store factories create a
 * StoreImpl bound to either a supplied scope or a ViewModel's scope.
 */
@file:JvmName("StoreBindings")

package app.state2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Store helpers: intents, lifecycle-aware collection, state updates and side effects.

/** Runs [intent] on the host's store with an [EffectScope] receiver. */
public fun <S : Any, E : Any> StoreHost<S, E>.collectIntents(
    intent: suspend EffectScope<S, E>.() -> Unit,
) {
    store.process { EffectScope(this).intent() }
}

/**
 * Collect state and effects while the lifecycle is at least [lifecycleState].
 */
public fun <S : Any, E : Any> StoreHost<S, E>.collectWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    lifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
    onState: ((S) -> Unit)? = null,
    onSideEffect: ((E) -> Unit)? = null,
) {
    lifecycleOwner.lifecycleScope.launch {
        // repeatOnLifecycle cancels both collectors when the lifecycle drops below lifecycleState
        // and restarts them when it is reached again, so with the default, callbacks run only
        // while the owner is at least STARTED.
        lifecycleOwner.lifecycle.repeatOnLifecycle(lifecycleState) {
            if (onState != null) {
                // Separate child coroutines let both flows be collected at once; collecting one
                // directly here would suspend before the other started.
                launch { store.state.collect { value -> onState(value) } }
            }
            if (onSideEffect != null) {
                launch { store.effectFlow.collect { value -> onSideEffect(value) } }
            }
        }
    }
}

/** Emit a state update from inside an effect; [reducer] receives the current state wrapped in a [ReducerScope]. */
public suspend fun <S : Any> EffectScope<S, *>.emitState(reducer: ReducerScope<S>.() -> S) {
    bridge.emit { state -> ReducerScope(state).reducer() }
}

/** Same as [emitState]: applies [reducer] to the current state. */
public suspend fun <S : Any> EffectScope<S, *>.reducer(reducer: ReducerScope<S>.() -> S) = emitState(reducer)

/** Post a side effect from within an effect. */
public suspend fun <E : Any> EffectScope<*, E>.dispatchIntent(intent: E) {
    bridge.dispatch(intent)
}

/** Create a store bound to the AndroidX ViewModel lifecycle. */
public fun <S : Any, E : Any> ViewModel.createStore(
    initialState: S,
    config: StoreConfig,
): Store<S, E> = createStoreWithScope(initialState, this.viewModelScope, config)

public fun <S : Any, E : Any> createStoreWithScope(
    initialState: S,
    coroutineScope: CoroutineScope,
    config: StoreConfig,
): Store<S, E> {
    return StoreImpl(initialState, coroutineScope, config)
}
