/*
 * Holds one feature state value and lets subclasses expose it as a read-only StateFlow. All
 * changes go through update, which applies a pure reducer to the current value atomically.
 * Observers collect state and see every distinct value that results.
 */
package app.coroutines

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * A thread-safe, immutable state holder for features.
 *
 * This class holds the state of a feature in a [StateFlow], making it observable and
 * ensuring that state updates are atomic and lock-free. It provides a single, safe
 * way to modify the state through the [update] method.
 *
 * ### Design Principles
 * - **Single Source of Truth:** Holds the canonical state of the feature.
 * - **Thread Safety:** Ensures that state updates from different coroutines are safe.
 * - **No Locks:** Avoids blocking with [MutableStateFlow.compareAndSet].
 *
 * @param initialValue The first value of the state managed by this feature.
 */
abstract class StateStore<T>(initialValue: T) {

    /**
     * Kept private so that update is the only writer, while readers get the read-only view.
     * Because StateFlow compares values with equals, a reducer that returns a value equal to the
     * current one emits nothing to collectors.
     */
    private val stateFlow = MutableStateFlow(initialValue)

    /**
     * Observable feature state.
     */
    val state = stateFlow.asStateFlow()

    /**
     * Gets the state at the time of class initialization.
     */
    private val initialValue = state.value

    /**
     * Performs a thread-safe state modification.
     *
     * Uses [MutableStateFlow.compareAndSet] instead of locking for efficiency and simplicity,
     * ensuring that the transformation from the old state to the new state is atomic.
     *
     * As with any `compareAndSet`-based method, this may be called more than once,
     * so the [reducer] block must be side-effect free.
     */
    fun update(reducer: (T) -> T) {
        // since reducer may be invoked multiple times internally (due to CAS retry loops),
        // it must be side-effect free
        stateFlow.update { oldState -> reducer(oldState) }
    }

}
