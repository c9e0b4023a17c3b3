/*
 * Wraps a ParsingUseCase in DelegatingUseCase under its own type, adding no members.
 */
package app.backend

import app.usecase3.DelegatingUseCase
import app.usecase3.ParsingUseCase

class BackendRequestUseCase<P, R>(
    backendUseCase: ParsingUseCase<P, *, *, R>
) : DelegatingUseCase<P, R>(backendUseCase)
