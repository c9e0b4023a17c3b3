/*
 * Reducer that puts the bottom bar button into the ERROR state, keeping its text, the web view
 * state and the content unchanged.
 */
package app.payment.viewmodel

import app.payment5.PaymentUiState
import app.state2.ReducerScope
import checkout.ui.BottomBarState.ButtonState

internal object ErrorStateReducer : (ReducerScope<PaymentUiState>) -> PaymentUiState {
	override fun invoke(scope: ReducerScope<PaymentUiState>) = with(scope) {
		currentState.copy(
			bottomBarState = currentState.bottomBarState.copy(
				buttonState = ButtonState.ERROR
			)
		)
	}
}
