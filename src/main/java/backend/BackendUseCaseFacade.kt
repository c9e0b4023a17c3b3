package backend

import app.usecase3.DelegatingUseCase
import app.usecase3.ParsingUseCase

/**
 * Use case facade for backend use cases.
 */
class BackendUseCaseFacade<P, R>(
    backendUseCase: ParsingUseCase<P, *, *, R>,
) : DelegatingUseCase<P, R>(backendUseCase)
