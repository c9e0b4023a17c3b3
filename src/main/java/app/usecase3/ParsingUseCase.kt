/*
 * Runs work on the IO dispatcher as a pipeline. prepareInput converts the raw params, doWork
 * produces a Result, and parseResult maps a successful value. Any exception thrown along the way,
 * including a ParseException from parsing, is returned as a failed Result rather than thrown.
 */
package app.usecase3

import app.coroutines.CoroutineDispatchers
import java.text.ParseException

abstract class ParsingUseCase<P, Req, Resp, R>(
    dispatchers: CoroutineDispatchers,
) : CoroutineUseCase<P, R>(dispatchers.io) {

    override suspend fun execute(params: P): R = performSafely(params).getOrThrow()

    open suspend fun performSafely(params: P): Result<R> {
        return try {
            val input = prepareInput(params)
            val result = doWork(input)
            // A successful result is parsed; a failure is passed on unchanged.
            if (result.isSuccess) {
                // isSuccess was checked first, so getOrNull returns the success value, which may
                // itself be null and is still parsed.
                @Suppress("UNCHECKED_CAST")
                Result.success(parseResult(result.getOrNull() as Resp))
            } else {
                Result.failure(result.exceptionOrNull()!!)
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    protected abstract fun prepareInput(params: P): Req
    protected abstract suspend fun doWork(input: Req): Result<Resp>

    @Throws(ParseException::class)
    protected abstract fun parseResult(result: Resp): R
}
