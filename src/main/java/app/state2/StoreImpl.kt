/*
 * The store behind createStore. Intents start in the order they are sent, each in its own
 * coroutine, so a long-running intent does not hold back later ones. Reducers run one at a time,
 * each on the state the previous one left. Side effects are queued until a collector takes them,
 * in the order they were posted.
 */
package app.state2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class StoreImpl<S : Any, E : Any>(
    initialState: S,
    coroutineScope: CoroutineScope,
    config: StoreConfig,
) : Store<S, E>, Store.Bridge<S, E> {

    private val mutableState = MutableStateFlow(initialState)
    private val reducerLock = Mutex()
    private val effects = Channel<E>(Channel.UNLIMITED)
    private val intents = Channel<suspend Store.Bridge<S, E>.() -> Unit>(Channel.UNLIMITED)

    override val state: StateFlow<S> = mutableState.asStateFlow()
    override val effectFlow: Flow<E> = effects.receiveAsFlow()

    init {
        coroutineScope.launch(config.dispatcher) {
            for (intent in intents) {
                // Undispatched: each intent runs up to its first suspension before the next starts.
                launch(start = CoroutineStart.UNDISPATCHED) { intent() }
            }
        }
    }

    override fun process(intent: suspend Store.Bridge<S, E>.() -> Unit) {
        intents.trySend(intent)
    }

    override suspend fun emit(reducer: (S) -> S) {
        reducerLock.withLock { mutableState.value = reducer(mutableState.value) }
    }

    override suspend fun dispatch(effect: E) {
        effects.send(effect)
    }
}
