/*
 * Reducer that selects an existing card as the payment method, storing only the cardId of the
 * given CardItem and keeping the other content fields.
 */
package app.payment.viewmodel

import app.payment5.PaymentUiState
import app.state2.ReducerScope
import checkout.ui.PaymentMethod
import paymentoption.PaymentOption as CardItem

internal class CardSelectedReducer(
	private val card: CardItem
) : (ReducerScope<PaymentUiState>) -> PaymentUiState {
	override fun invoke(scope: ReducerScope<PaymentUiState>) = with(scope) {
		currentState.copy(
			contentState = currentState.contentState.copy(
				selectedPaymentMethod = PaymentMethod.Card(cardId = card.instrument.id)
			)
		)
	}
}
