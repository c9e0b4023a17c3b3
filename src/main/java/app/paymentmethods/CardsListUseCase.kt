/*
 * Turns the stream of payment method states into a stream of card lists, emitting null while cards
 * are empty or loading. The custom flow wraps each downstream collector in a collector that maps
 * every state before passing it on, so the mapping runs once per collection and nothing is
 * buffered.
 */
package app.paymentmethods

import app.coroutines.CoroutineDispatchers
import app.payment4.PaymentMethods
import app.payment4.UserCard
import app.usecase3.DispatchedFlowUseCase
import app.usecase3.executeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CardsListUseCase(
    dispatchers: CoroutineDispatchers,
    private val getCardsStateUseCase: GetCardsStateUseCase
) : DispatchedFlowUseCase<Unit, List<UserCard>?>(dispatchers.io) {

    override fun buildFlow(params: Unit): Flow<List<UserCard>?> = createCardsListFlow(params)

    protected fun createCardsListFlow(params: Unit): Flow<List<UserCard>?> =
        CardListFlow(getCardsStateUseCase.executeUnit())

    class CardListFlow(private val flow: Flow<PaymentMethods>) : Flow<List<UserCard>?> {
        override suspend fun collect(collector: FlowCollector<List<UserCard>?>) {
            flow.collect(CardListCollector(collector))
        }

        class CardListCollector(private val collector: FlowCollector<List<UserCard>?>) :
            FlowCollector<PaymentMethods> {
            override suspend fun emit(value: PaymentMethods) {
                // An empty state maps to null rather than to an empty list, so consumers cannot
                // tell empty apart from loading.
                val cards = when (value) {
                    is PaymentMethods.CardsData -> value.cards
                    is PaymentMethods.EmptyCards -> null
                    is PaymentMethods.LoadingCards -> null
                }

                // Emits for every upstream state, even when the mapped list equals the previous
                // one.
                collector.emit(cards)
            }
        }
    }
}
