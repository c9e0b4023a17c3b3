/*
 * On each change of the selected payment method, works out the bottom button's text again for it.
 */
package app.payment.viewmodel

import app.payment.mapper.TransactionState
import app.payment5.PaymentUiState
import app.state2.EffectScope
import checkout.ui.PaymentMethod
import checkout.ui.PaymentSideEffects
import kotlinx.coroutines.flow.FlowCollector

internal class RouteStateCollector(
    private val presenter: PaymentViewModel,
    private val scope: EffectScope<PaymentUiState, PaymentSideEffects>,
) : FlowCollector<PaymentMethod> {
    override suspend fun emit(value: PaymentMethod) {
        presenter.handleIntent(scope, TransactionState.Idle)
    }
}
