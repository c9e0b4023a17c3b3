/*
 * Routes execute through an overridable run, whose default passes the params to the wrapped
 * ParsingUseCase.
 */
package app.usecase3

abstract class DelegatingUseCase<P, R>(
    private val backendUseCase: ParsingUseCase<P, *, *, R>,
) : SuspendUseCase<P, Result<R>> {

    override suspend fun execute(params: P): Result<R> = run(params)

    open suspend fun run(params: P): Result<R> = backendUseCase.run(params)
}
