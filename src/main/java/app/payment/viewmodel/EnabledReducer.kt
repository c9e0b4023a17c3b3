/*
 * Reducer that resets the web view to Idle and enables the button, but unlike ReadyReducer leaves
 * the button text as it was.
 */
package app.payment.viewmodel

import app.payment5.PaymentUiState
import app.payment5.WebViewState
import app.state2.ReducerScope
import checkout.ui.BottomBarState.ButtonState

internal object EnabledReducer : (ReducerScope<PaymentUiState>) -> PaymentUiState {
	override fun invoke(scope: ReducerScope<PaymentUiState>) = with(scope) {
		currentState.copy(
			webViewState = WebViewState.Idle,
			bottomBarState = currentState.bottomBarState.copy(buttonState = ButtonState.ENABLED)
		)
	}
}
