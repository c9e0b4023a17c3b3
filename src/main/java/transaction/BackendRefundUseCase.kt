/*
 * Declares the backend refund use case as a DelegatingUseCase over a ParsingUseCase.
 */
package transaction

import app.usecase3.DelegatingUseCase
import app.usecase3.ParsingUseCase
import app.payment.mapper.CardRequestParams
import app.payment.mapper.CardResult

public class BackendRefundUseCase(backendUseCase: ParsingUseCase<CardRequestParams, *, *, CardResult>) :
    DelegatingUseCase<CardRequestParams, CardResult>(backendUseCase)
