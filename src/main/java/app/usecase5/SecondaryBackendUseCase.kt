/*
 * Wraps another string-parsing backend use case, handing it to DelegatingUseCase unchanged.
 */
package app.usecase5

import app.usecase3.DelegatingUseCase
import app.usecase3.ParsingUseCase

class SecondaryBackendUseCase(
    backendUseCase: ParsingUseCase<String, *, *, String>
) : DelegatingUseCase<String, String>(backendUseCase)
