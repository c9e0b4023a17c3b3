/*
 * Reducer that only clears the bottom bar's hasConnections flag and leaves the rest of the payment
 * UI state as it was.
 */
package app.payment.viewmodel

import app.payment5.PaymentUiState
import app.state2.ReducerScope

internal object ConnectionsHiddenReducer : (ReducerScope<PaymentUiState>) -> PaymentUiState {
	override fun invoke(scope: ReducerScope<PaymentUiState>) = with(scope) {
		currentState.copy(bottomBarState = currentState.bottomBarState.copy(hasConnections = false))
	}
}
