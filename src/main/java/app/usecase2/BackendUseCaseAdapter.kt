/*
 * Casts each untyped input to PaymentCard and returns whatever backendUseCase.execute yields for
 * it.
 */
package app.usecase2

import app.payment4.PaymentCard
import app.usecase3.SuspendUseCase

/**
 * Passes each request straight on to [backendUseCase].
 */
class BackendUseCaseAdapter(
    private val backendUseCase: SuspendUseCase<PaymentCard, Any>
) : SuspendUseCase<Any, Any> {
    /**
     * Input that is not a PaymentCard throws ClassCastException.
     */
    override suspend fun execute(input: Any) = runRequest(input as PaymentCard)

    suspend fun runRequest(paymentCard: PaymentCard): Any = backendUseCase.execute(paymentCard)
}
