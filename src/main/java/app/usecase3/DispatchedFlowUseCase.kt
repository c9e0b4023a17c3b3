/*
 * Applies flowOn to the subclass's flow, so upstream emissions run on the given dispatcher while
 * collectors keep their own context.
 */
package app.usecase3

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

abstract class DispatchedFlowUseCase<P, R>(private val dispatcher: CoroutineDispatcher) : FlowUseCase<P, R> {

    override fun asFlow(params: P): Flow<R> = buildFlow(params).flowOn(dispatcher)

    protected abstract fun buildFlow(params: P): Flow<R>
}
