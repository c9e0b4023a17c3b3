/*
 * Effect step that applies LoadingReducer to the current payment state.
 */
package app.payment.viewmodel

import app.payment5.PaymentUiState
import app.state2.EffectScope
import checkout.ui.PaymentSideEffects
import app.state2.emitState

internal object LoadingHandler {
	suspend fun EffectScope<PaymentUiState, PaymentSideEffects>.handle() {
		emitState(LoadingReducer)
	}
}
