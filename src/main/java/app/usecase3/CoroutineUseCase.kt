/*
 * Wraps doExecute in withContext, so every execute call runs on the dispatcher given at
 * construction and then resumes in the caller's context.
 */
package app.usecase3

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

abstract class CoroutineUseCase(private val dispatcher: CoroutineDispatcher) : SuspendUseCase {

    override suspend fun execute(params: Any?): Result<Any?> = withContext(dispatcher) { doExecute(params) }

    protected abstract suspend fun doExecute(params: Any?): Result<Any?>
}
