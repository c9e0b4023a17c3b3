/*
 * Wraps a ParsingUseCase in DelegatingUseCase under a separate type from the other wrappers.
 */
package app.usecase7

import app.usecase3.DelegatingUseCase
import app.usecase3.ParsingUseCase

class BackendUseCaseWrapperTwo<P, R>(
    backendUseCase: ParsingUseCase<P, *, *, R>
) : DelegatingUseCase<P, R>(backendUseCase)
