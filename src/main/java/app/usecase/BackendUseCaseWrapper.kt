/*
 * Passes the given ParsingUseCase to DelegatingUseCase as its delegate and adds no members of its
 * own.
 */
package app.usecase

import app.usecase3.DelegatingUseCase
import app.usecase3.ParsingUseCase

class BackendUseCaseWrapper<P, R>(
    backendUseCase: ParsingUseCase<P, *, *, R>,
) : DelegatingUseCase<P, R>(backendUseCase)
