/*
 * Reducer that asks the web view to load the given URL in a hidden iframe with the given cookie;
 * nothing else in the state changes.
 */
package app.payment.viewmodel

import app.payment5.PaymentUiState
import app.payment5.WebViewState
import app.state2.ReducerScope
import cookie.Cookie

internal class HiddenIframeReducer(
	private val url: String,
	private val cookie: Cookie,
) : (ReducerScope<PaymentUiState>) -> PaymentUiState {
	override fun invoke(scope: ReducerScope<PaymentUiState>) = with(scope) {
		currentState.copy(
			webViewState = WebViewState.LoadHiddenIframe(url = url, cookie = cookie)
		)
	}
}
