/*
 * Decides how a failed transaction affects the payment screen. A missing network only hides
 * connections, while any other error is reported and ends the transaction as failed.
 */
package app.payment.viewmodel

import app.network.errors.NetworkRequestException
import app.payment5.PaymentUiState
import app.state2.EffectScope
import checkout.ui.PaymentSideEffects
import app.state2.emitState

internal class TransactionFailureHandler(
	private val error: Throwable,
	private val viewModel: PaymentViewModel,
) {
	suspend fun EffectScope<PaymentUiState, PaymentSideEffects>.handle() {
		if (error is NetworkRequestException.MissingNetworkException) {
			emitState(ConnectionsHiddenReducer)
		} else {
			viewModel.metrica.reportThrowable(error, "Fatal in PaymentViewModel")
			viewModel.showTransactionError()
		}
	}
}
