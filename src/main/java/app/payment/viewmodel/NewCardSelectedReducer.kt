/*
 * Reducer that marks a new card as the selected payment method, replacing any previously selected
 * card or SBP choice.
 */
package app.payment.viewmodel

import app.payment5.PaymentUiState
import app.state2.ReducerScope
import checkout.ui.PaymentMethod

internal object NewCardSelectedReducer : (ReducerScope<PaymentUiState>) -> PaymentUiState {
	override fun invoke(scope: ReducerScope<PaymentUiState>) = with(scope) {
		currentState.copy(
			contentState = currentState.contentState.copy(
				selectedPaymentMethod = PaymentMethod.NewCard
			)
		)
	}
}
