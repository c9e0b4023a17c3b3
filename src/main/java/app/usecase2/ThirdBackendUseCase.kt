/*
 * Hands its ParsingUseCase to DelegatingUseCase, adding no behaviour of its own.
 */
package app.usecase2

import app.usecase3.DelegatingUseCase
import app.usecase3.ParsingUseCase

class ThirdBackendUseCase<P, R>(backendUseCase: ParsingUseCase<P, *, *, R>) : DelegatingUseCase<P, R>(backendUseCase)
