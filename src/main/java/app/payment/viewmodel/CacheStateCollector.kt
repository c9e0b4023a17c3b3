/*
 * Puts the user's payment methods (cards, SBP tokens, the default and the selection it gives) into
 * the payment form, and each time the default method changes loads the payment's details for it:
 * the cashback of the selected method, then the summary, split plans and button text.
 */
package app.payment.viewmodel

import app.payment4.PaymentState
import app.payment5.PaymentUiState
import app.state2.EffectScope
import app.state2.reducer
import checkout.ui.PaymentSideEffects
import kotlinx.coroutines.flow.FlowCollector
import paymentdetails.PaymentDetailsResult
import paymentoption.PaymentOption
import paymentoption.PriceInfo

internal class CacheStateCollector(
    private val presenter: PaymentViewModel,
    private val scope: EffectScope<PaymentUiState, PaymentSideEffects>,
) : FlowCollector<PaymentState> {
    override suspend fun emit(value: PaymentState) {
        scope.reducer {
            state.copy(
                contentState = state.contentState.copy(
                    selectedPaymentMethod = value.selectedPaymentMethod,
                    cards = value.cards.map { PaymentOption(instrument = it, price = PriceInfo(0, false)) },
                    sbpTokensState = state.contentState.sbpTokensState.copy(sbpTokens = value.sbpTokenIds.toList()),
                ),
            )
        }
        if (!presenter.setUserPaymentMethod(value.defaultPaymentItem)) return
        when (val result = presenter.getPaymentDetailsUseCase.run(value.defaultPaymentItem).getOrElse { PaymentDetailsResult.Failure(it) }) {
            is PaymentDetailsResult.Success -> {
                presenter.applyPaymentMethodState(scope, value.selectedPaymentMethod, result.details)
                presenter.buildSummaryState(scope, result.details)
            }
            is PaymentDetailsResult.Failure -> presenter.reportError(result.error)
        }
    }
}
