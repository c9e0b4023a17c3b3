/*
 * Re-enables the button only when polling reports Completed; any other polling result emits no
 * state.
 */
package app.payment.viewmodel

import app.payment.mapper.PollingResult
import app.payment5.PaymentUiState
import app.state2.EffectScope
import checkout.ui.PaymentSideEffects
import app.state2.emitState

internal class EnabledHandler(
	private val result: PollingResult
) {
	suspend fun EffectScope<PaymentUiState, PaymentSideEffects>.handle() {
		if (result is PollingResult.Completed) {
			emitState(EnabledReducer)
		}
	}
}
