/*
 * Adds no behaviour of its own to DelegatingUseCase around the ParsingUseCase it receives.
 */
package app.usecase4

import app.usecase3.DelegatingUseCase
import app.usecase3.ParsingUseCase

class BackendUseCaseWrapper<P, R>(
    backendUseCase: ParsingUseCase<P, *, *, R>
) : DelegatingUseCase<P, R>(backendUseCase)
