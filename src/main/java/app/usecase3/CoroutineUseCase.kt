/*
 * Wraps execute in withContext, so every run call runs on the dispatcher given at construction
 * and then resumes in the caller's context; an exception thrown by execute comes back as a failed
 * Result.
 */
package app.usecase3

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

abstract class CoroutineUseCase<P, R>(private val dispatcher: CoroutineDispatcher) : SuspendUseCase<P, R> {

    suspend fun run(params: P): Result<R> = withContext(dispatcher) { runCatching { execute(params) } }

    abstract override suspend fun execute(params: P): R
}
