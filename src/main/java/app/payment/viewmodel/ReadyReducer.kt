/*
 * Reducer for a payment that can be started. The web view goes Idle and the button is ENABLED,
 * with CHECKOUT text when split is enabled in the current content and PAY otherwise, including
 * when split is null.
 */
package app.payment.viewmodel

import app.payment5.PaymentUiState
import app.payment5.WebViewState
import app.state2.ReducerScope
import checkout.ui.BottomBarState.ButtonClickText
import checkout.ui.BottomBarState.ButtonState

internal object ReadyReducer : (ReducerScope<PaymentUiState>) -> PaymentUiState {
	override fun invoke(scope: ReducerScope<PaymentUiState>) = with(scope) {
		currentState.copy(
			webViewState = WebViewState.Idle,
			bottomBarState = currentState.bottomBarState.copy(
				buttonState = ButtonState.ENABLED,
				buttonClickText = if (currentState.contentState.splitViewState?.isEnabled == true) ButtonClickText.CHECKOUT else ButtonClickText.PAY
			)
		)
	}
}
