/*
 * Declares the backend capture use case as a DelegatingUseCase over a ParsingUseCase.
 */
package transaction

import app.usecase3.DelegatingUseCase
import app.usecase3.ParsingUseCase
import app.payment.mapper.PaymentResponse
import app.payment.mapper.TransactionParams

public class BackendCaptureUseCase(backendUseCase: ParsingUseCase<TransactionParams, *, *, PaymentResponse>) :
    DelegatingUseCase<TransactionParams, PaymentResponse>(backendUseCase)
