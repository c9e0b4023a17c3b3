/*
 * Runs work on the IO dispatcher as a pipeline. prepareInput converts the raw params, doWork
 * produces a Result, and parseResult maps a successful value. Any exception thrown along the way,
 * including a ParseException from parsing, is returned as a failed Result rather than thrown.
 */
package app.usecase3

import app.dispatchers.CoroutineDispatchers
import java.text.ParseException

abstract class ParsingUseCase(
    dispatchers: CoroutineDispatchers,
) : CoroutineUseCase(dispatchers.io) {

    override suspend fun doExecute(params: Any?): Result<Any?> = performSafely(params)

    open suspend fun performSafely(params: Any?): Result<Any?> {
        return try {
            val input = prepareInput(params)
            val result = doWork(input)
            // A successful result is parsed; a failure is passed on unchanged.
            if (result.isSuccess) {
                // isSuccess was checked first, so getOrNull returns the success value, which may
                // itself be null and is still parsed.
                Result.success(parseResult(result.getOrNull()))
            } else {
                result
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    protected abstract fun prepareInput(params: Any?): Any?
    protected abstract suspend fun doWork(input: Any?): Result<Any?>

    @Throws(ParseException::class)
    protected abstract fun parseResult(result: Any?): Any?
}
