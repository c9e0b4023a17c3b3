/*
 * Shows in the payment form's bottom bar whether the device is online.
 */
package app.payment.viewmodel

import app.payment5.PaymentUiState
import app.state2.EffectScope
import app.state2.reducer
import checkout.ui.PaymentSideEffects
import kotlinx.coroutines.flow.FlowCollector
import network.connectivity.NetworkConnection

/**
 * Collects connectivity states for the payment form's bottom bar, reducing the form state once per
 * emitted state.
 */
internal class LoadEventCollector(
    private val scope: EffectScope<PaymentUiState, PaymentSideEffects>,
    private val presenter: PaymentViewModel,
) : FlowCollector<NetworkConnection.State> {
    override suspend fun emit(value: NetworkConnection.State) {
        // Only Disconnected takes this branch; every other connectivity state counts as online.
        if (value == NetworkConnection.State.Disconnected) {
            scope.reducer(ConnectionsHiddenReducer)
        } else {
            // Copies only the bottom bar, leaving the rest of the form state as the reducer
            // receives it.
            scope.reducer { state.copy(bottomBarState = state.bottomBarState.copy(hasConnections = true)) }
        }
    }
}
