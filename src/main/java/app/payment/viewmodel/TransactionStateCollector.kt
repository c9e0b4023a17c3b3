/*
 * Forwards each transaction state from a flow to the payment view model, dispatching it together
 * with the scope that collectIntents provides.
 */
package app.payment.viewmodel

import app.payment.mapper.TransactionState
import app.state2.collectIntents
import kotlinx.coroutines.flow.FlowCollector

internal class TransactionStateCollector(
	private val viewModel: PaymentViewModel,
) : FlowCollector<TransactionState> {
	// Each emitted state is handed to the view model inside its own effect scope
	override suspend fun emit(value: TransactionState) {
		viewModel.collectIntents {
			viewModel.handleIntent(this, value)
		}
	}
}
