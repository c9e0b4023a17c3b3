/*
 * Merges three live sources (saved cards, SBP tokens and the stored default payment item) into one
 * PaymentState stream that runs on the main dispatcher. combine waits until each source has
 * emitted once. After that it re-emits whenever any source changes, always pairing the latest
 * value of each. The default item also becomes the preselected PaymentMethod, so the selection
 * follows whatever default is stored.
 */
package app.paymentmethods

import app.coroutines.CoroutineDispatchers
import app.payment4.PaymentItem
import app.payment4.PaymentState
import app.payment4.UserCard
import app.payment4.UserSbpToken
import app.payments2.SbpTokenId
import app.usecase3.DispatchedFlowUseCase
import app.usecase3.executeUnit
import checkout.ui.PaymentMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class PaymentMethodsFlowUseCase(
    dispatchers: CoroutineDispatchers,
    private val getCardsUseCase: CardsListUseCase,
    private val getSbpTokensUseCase: SbpTokensFlowUseCase,
    private val getDefaultPaymentMethodUseCase: DefaultPaymentMethodUseCase,
) : DispatchedFlowUseCase<Unit, PaymentState>(dispatchers.main) {

    override fun buildFlow(seed: Unit) = buildPaymentMethodsFlow(seed)

    protected fun buildPaymentMethodsFlow(param: Unit): Flow<PaymentState> {
        // A null card list or null token set becomes an empty collection, so the state never
        // carries null collections. A null default keeps defaultPaymentItem null and selects
        // NewCard through toPaymentState.
        return combine(
            getCardsUseCase.executeUnit().map { it ?: emptyList() },
            getSbpTokensUseCase.executeUnit(),
            getDefaultPaymentMethodUseCase.executeUnit(),
            transform = { cards, sbpTokens, defaultPaymentItem ->
                PaymentState(
                    cards = cards.toSet(),
                    sbpTokenIds = sbpTokens ?: emptySet(),
                    defaultPaymentItem = defaultPaymentItem,
                    selectedPaymentMethod = toPaymentState(defaultPaymentItem)
                )
            })
    }

    private fun toPaymentState(state: PaymentItem?): PaymentMethod {
        return when (state) {
            null -> PaymentMethod.NewCard
            is UserCard -> PaymentMethod.Card(state.id)
            is UserSbpToken -> PaymentMethod.Sbp(SbpTokenId(state.id.value))
        }
    }
}
