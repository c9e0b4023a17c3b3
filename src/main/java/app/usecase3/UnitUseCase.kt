/*
 * Narrows ParsingUseCase to use cases without input. Params are cast to Unit and passed to an
 * optional validation hook, and the work reduces to doWorkInternal.
 */
package app.usecase3

import app.coroutines.CoroutineDispatchers

abstract class UnitUseCase(dispatchers: CoroutineDispatchers) : ParsingUseCase<Any?, Any?, Any?, Any?>(dispatchers) {

    override fun prepareInput(params: Any?): Any? {
        // A non-Unit argument throws ClassCastException here, and performSafely returns that as a
        // failed Result.
        validateParams(params as Unit)
        return Unit
    }

    override suspend fun doWork(input: Any?): Result<Any?> = doWorkWithUnit(input as Unit)

    protected open fun validateParams(params: Unit) {}

    protected open suspend fun doWorkWithUnit(params: Unit): Result<Any?> = doWorkInternal()

    protected abstract suspend fun doWorkInternal(): Result<Any?>
}
