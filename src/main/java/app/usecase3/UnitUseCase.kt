/*
 * Narrows ParsingUseCase to use cases without input. Params are cast to Unit and passed to an
 * optional validation hook, and the work reduces to doWorkInternal.
 */
package app.usecase3

import app.coroutines.CoroutineDispatchers

abstract class UnitUseCase<Resp, R>(dispatchers: CoroutineDispatchers) : ParsingUseCase<Any?, Any?, Resp, R>(dispatchers) {

    override fun prepareInput(params: Any?): Any? {
        // A non-Unit argument throws ClassCastException here, and performSafely returns that as a
        // failed Result.
        validateParams(params as Unit)
        return Unit
    }

    override suspend fun doWork(input: Any?): Result<Resp> = doWorkWithUnit(input as Unit)

    protected open fun validateParams(params: Unit) {}

    protected open suspend fun doWorkWithUnit(params: Unit): Result<Resp> = doWorkInternal()

    protected abstract suspend fun doWorkInternal(): Result<Resp>
}
