/*
 * Exposes the cards repository's state stream as a flow use case on the IO dispatcher and ignores
 * its Unit parameter.
 */
package app.paymentmethods

import app.cards.CardsRepository
import app.coroutines.CoroutineDispatchers
import app.payment4.PaymentMethods
import app.usecase3.DispatchedFlowUseCase
import kotlinx.coroutines.flow.Flow

class GetCardsStateUseCase(
    dispatchers: CoroutineDispatchers,
    private val cardsRepository: CardsRepository
) : DispatchedFlowUseCase<Unit, PaymentMethods>(dispatchers.io) {

    override fun buildFlow(params: Unit): Flow<PaymentMethods> = getCardsState(params)

    /**
     * Returns the repository flow directly, without any mapping.
     */
    protected fun getCardsState(params: Unit): Flow<PaymentMethods> = cardsRepository.state()
}
