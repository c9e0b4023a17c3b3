/*
 * Handles the result of a bank picker. On a selection it waits for a NewSbpTokenRequest state and
 * looks up the chosen bank among the loaded banks. It then emits that bank into the state's bridge
 * sink. A missing sink or an unknown bank is reported to metrica, dismisses the payment and shows
 * the default snackbar. A cancellation only dismisses.
 */
package app.payment.carousel

import app.banks2.BanksViewModel
import app.payment.mapper.TransactionState
import snackbar.SnackbarData
import app.state2.EffectScope
import app.state2.dispatchIntent
import com.yandex.pay.inapps.base.presentation.features.payment.sbp.SelectedBankIdResult
import kotlinx.coroutines.flow.first

internal class BankSelectionCollector(
    private val result: SelectedBankIdResult,
    private val viewModel: PaymentSheetViewModel,
) {
    suspend fun invokeTyped(scope: EffectScope<InappsPaymentState, PaymentProcess>) {
        // The cast just below cannot fail, because BankSelectionFlowMapper yields only
        // NewSbpTokenRequest values; first() suspends until one arrives.
        when (result) {
            is SelectedBankIdResult.Selected -> {
                // Waits for the first state that carries the bank selection bridge
                val sbpCardWithSecurityCodeScreenState = BankSelectionFlowMapper(
                    viewModel.paymentInteractor.getSelectedItemFlow()
                ).first() as TransactionState.NewSbpTokenRequest
                val bankSelectionBridge = sbpCardWithSecurityCodeScreenState.bankSelectionBridge
                val sink = bankSelectionBridge?.sink
                // If the repository is not in BanksLoaded the set is empty, so the bank lookup
                // yields null and the error path runs.
                val banks = (viewModel.availablePaymentsBanksRepository.state.value as? BanksViewModel.BanksState.BanksLoaded)?.banksSet.orEmpty()
                val data = banks.firstOrNull { it.data.memberId.id == result.id }
                // The sink is checked first: with a null bridge, the throwable is reported even
                // when the bank would have been found.
                if (sink == null) {
                    viewModel.metrica.reportThrowable(NullPointerException("BankSelectionBridge"), "NullSelectionBridgeOnBankSelected")
                    scope.dispatchIntent(PaymentProcess.Dismissed)
                    viewModel.snackbarDataEmitter.emit(SnackbarData.defaultError())
                } else if (data == null) {
                    viewModel.metrica.reportDetails("NullBankOnBankSelected")
                    scope.dispatchIntent(PaymentProcess.Dismissed)
                    viewModel.snackbarDataEmitter.emit(SnackbarData.defaultError())
                } else {
                    // Success path: the matched bank goes to the bridge, and no intent is
                    // dispatched here.
                    sink.emit(data)
                }
            }
            is SelectedBankIdResult.Cancelled -> scope.dispatchIntent(PaymentProcess.Dismissed)
        }
    }
}
