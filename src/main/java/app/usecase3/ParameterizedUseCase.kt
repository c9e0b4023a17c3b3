/*
 * Runs a two-argument doExecute on the constructor's dispatcher through withContext and returns
 * its raw value without wrapping it in a Result.
 */
package app.usecase3

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

abstract class ParameterizedUseCase<P1, P2, R>(private val dispatcher: CoroutineDispatcher) {

    suspend fun execute(param1: P1, param2: P2): R = withContext(dispatcher) { doExecute(param1, param2) }

    protected abstract suspend fun doExecute(param1: P1, param2: P2): R
}
