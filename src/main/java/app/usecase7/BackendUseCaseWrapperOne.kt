/*
 * Gives a ParsingUseCase the DelegatingUseCase behavior under its own distinct type.
 */
package app.usecase7

import app.usecase3.DelegatingUseCase
import app.usecase3.ParsingUseCase

class BackendUseCaseWrapperOne<P, R>(
    backendUseCase: ParsingUseCase<P, *, *, R>
) : DelegatingUseCase<P, R>(backendUseCase)
