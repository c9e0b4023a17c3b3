/*
 * An MVI store: the current state as a StateFlow, one-shot side effects as a Flow, and process,
 * which runs an intent with a Bridge that applies reducers to the state and posts side effects.
 */
package app.state2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface Store<S : Any, E : Any> {
    val state: StateFlow<S>
    val effectFlow: Flow<E>

    fun process(intent: suspend Bridge<S, E>.() -> Unit)

    interface Bridge<S : Any, E : Any> {
        suspend fun emit(reducer: (S) -> S)
        suspend fun dispatch(effect: E)
    }
}
