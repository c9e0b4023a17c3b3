/*
 * Holds the immutable state of the payment screen: whether it shows a loader or content, the
 * chosen payment method, saved cards, SBP tokens, a split view and the summary. Each instance
 * starts from the companion's initial value, and as a data class it is changed by copying.
 */
package checkout.ui

import app.payments.SplitViewState
import app.payment4.UserSbpToken as SbpToken
import app.summary.SummaryItemStateView as SummaryItemState
import paymentoption.PaymentOption as LastUserPaymentMethod
import paymentoption.PaymentOption as UserCard
import paymentoption.PriceInfo as Cashback

internal data class PaymentContentState(
    val stateView: StateView,
    val selectedPaymentMethod: PaymentMethod,
    val splitViewState: SplitViewState? = null,
    val lastUserPaymentMethod: LastUserPaymentMethod?,
    val cards: List<UserCard>,
    val summaryState: SummaryItemState,
    val sbpTokensState: SbpTokensState,
    val newCardState: NewCardState,
    val unavailableSplit: UnavailableSplit? = null
) {

    data class SbpTokensState(
        val isSbpEnabled: Boolean,
        val isNewSbpTokenEnabled: Boolean,
        val sbpTokens: List<SbpToken>,
        val cashback: Cashback
    )

    data class NewCardState(
        val cashback: Cashback
    )

    enum class StateView {
        CONTENT,
        LOADING
    }

    /**
     * This is set only when split is not available; its null default means there is no such case.
     */
    data class UnavailableSplit(val tfaCodeChallengeFailed: Boolean)

    internal companion object {
        /**
         * The screen starts in LOADING with NewCard selected, no cards or tokens, SBP switched
         * off, and every cashback built as Cashback(0, false).
         */
        val initial = PaymentContentState(
            stateView = StateView.LOADING,
            selectedPaymentMethod = PaymentMethod.NewCard,
            splitViewState = null,
            lastUserPaymentMethod = null,
            cards = emptyList(),
            summaryState = SummaryItemState.EMPTY,
            sbpTokensState = SbpTokensState(
                isSbpEnabled = false,
                isNewSbpTokenEnabled = false,
                sbpTokens = emptyList(),
                cashback = Cashback(0, false)
            ),
            newCardState = NewCardState(cashback = Cashback(0, false)),
        )
    }
}
