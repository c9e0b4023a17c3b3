/*
 * Wraps a ParsingUseCase in DelegatingUseCase, the third such distinct wrapper type.
 */
package app.usecase7

import app.usecase3.DelegatingUseCase
import app.usecase3.ParsingUseCase

class BackendUseCaseWrapperThree<P, R>(
    backendUseCase: ParsingUseCase<P, *, *, R>
) : DelegatingUseCase<P, R>(backendUseCase)
