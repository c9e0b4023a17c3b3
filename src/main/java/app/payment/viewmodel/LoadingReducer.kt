/*
 * Reducer for an in-progress payment. It resets the web view to Idle, sets the button to LOADING
 * with IN_PAYMENT text, and leaves the content untouched.
 */
package app.payment.viewmodel

import app.payment5.PaymentUiState
import app.payment5.WebViewState
import app.state2.ReducerScope
import checkout.ui.BottomBarState.ButtonClickText
import checkout.ui.BottomBarState.ButtonState

internal object LoadingReducer : (ReducerScope<PaymentUiState>) -> PaymentUiState {
	override fun invoke(scope: ReducerScope<PaymentUiState>) = with(scope) {
		currentState.copy(
			webViewState = WebViewState.Idle,
			bottomBarState = currentState.bottomBarState.copy(
				buttonState = ButtonState.LOADING,
				buttonClickText = ButtonClickText.IN_PAYMENT,
			)
		)
	}
}
