/*
 * Declares the backend refund use case as a DelegatingUseCase over a ParsingUseCase.
 */
package transaction

import app.usecase3.DelegatingUseCase
import app.usecase3.ParsingUseCase

public class BackendRefundUseCase(backendUseCase: ParsingUseCase) :
    DelegatingUseCase(backendUseCase)
