/*
 * Routes execute through an overridable run, whose default passes the params to the wrapped
 * ParsingUseCase.
 */
package app.usecase3

abstract class DelegatingUseCase(
    private val backendUseCase: ParsingUseCase,
) : SuspendUseCase {

    override suspend fun execute(params: Any?): Result<Any?> = run(params)

    open suspend fun run(params: Any?): Result<Any?> = backendUseCase.execute(params)
}
