/*
 * Effect step that applies ReadyReducer to the current payment state.
 */
package app.payment.viewmodel

import app.payment5.PaymentUiState
import app.state2.EffectScope
import checkout.ui.PaymentSideEffects
import app.state2.emitState

internal object ReadyHandler {
	suspend fun EffectScope<PaymentUiState, PaymentSideEffects>.handle() {
		emitState(ReadyReducer)
	}
}
