/*
 * Wraps a string-parsing backend use case by handing it to DelegatingUseCase unchanged.
 */
package app.usecase5

import app.usecase3.DelegatingUseCase
import app.usecase3.ParsingUseCase

class PrimaryBackendUseCase(backendUseCase: ParsingUseCase<String, *, *, String>) :
    DelegatingUseCase<String, String>(backendUseCase)
