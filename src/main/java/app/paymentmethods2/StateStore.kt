/*
 * Base for stores that run handleAction on every value of baseFlow and can replay the latest value
 * on demand. baseFlow is combined with a one-slot trigger flow, so emitSignal makes combine push
 * the most recent base value through handleAction again.
 */
package app.paymentmethods2

import app.coroutines.ScopeProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

abstract class StateStore<T>(
    private val coroutineScope: ScopeProvider,
    private val baseFlow: Flow<T>
) : SyncEffect {

    protected open fun Flow<Any?>.transformState(): Flow<Any?> = this
    protected open fun Flow<T>.transformActions(): Flow<T> = this

    protected abstract suspend fun handleAction(action: T)

    protected object Trigger

    private val sharedState =
        MutableSharedFlow<Trigger>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    init {
        // combine emits nothing until every source has a value, so the trigger is seeded here and
        // baseFlow values pass straight through.
        sharedState.tryEmit(Trigger)
    }

    override fun start(scope: CoroutineScope) =
        sharedState
            .combine(baseFlow) { _, state -> state }
            .transformActions()
            .onEach(::handleAction)
            .transformState()
            .launchIn(scope)

    fun emitSignal() {
        if (!sharedState.tryEmit(Trigger)) {
            coroutineScope.appScope.launch { sharedState.emit(Trigger) }
        }
    }
}
