/*
 * Applies flowOn to the subclass's flow, so upstream emissions run on the given dispatcher while
 * collectors keep their own context.
 */
package app.usecase3

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

abstract class DispatchedFlowUseCase(private val dispatcher: CoroutineDispatcher) : FlowUseCase {

    override fun asFlow(params: Any?): Flow<Any?> = buildFlow(params).flowOn(dispatcher)

    protected abstract fun buildFlow(params: Any?): Flow<Any?>
}
