/*
 * Wraps a ParsingUseCase in DelegatingUseCase as a separate type with no members of its own.
 */
package app.backend

import app.usecase3.DelegatingUseCase
import app.usecase3.ParsingUseCase

class BackendSyncUseCase<P, R>(
    backendUseCase: ParsingUseCase<P, *, *, R>
) : DelegatingUseCase<P, R>(backendUseCase)
