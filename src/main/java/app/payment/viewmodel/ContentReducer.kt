/*
 * Builds the payment screen's content state once payment data is ready. It switches the view to
 * CONTENT and fills the bottom bar and content sections from the constructor values. It is applied
 * as a reducer to the current UI state, so any field not set here carries over unchanged.
 */
package app.payment.viewmodel

import app.payment.details.PaymentDetails
import app.payments.SplitViewState
import app.state2.ReducerScope
import app.payment5.PaymentUiState
import app.summary.SummaryItemStateView as SummaryItemState
import checkout.ui.BottomBarState
import checkout.ui.BottomBarState.ButtonClickText
import checkout.ui.BottomBarState.LegalTextType
import checkout.ui.PaymentContentState
import checkout.ui.PaymentMethod
import com.yandex.pay.inapps.base.presentation.features.payment.SummaryState

/**
 * A null splitViewState is treated the same as a disabled split in every branch below.
 */
internal class ContentReducer(
	private val splitViewState: SplitViewState?,
	private val paymentDetails: PaymentDetails,
	private val buttonClickText: ButtonClickText,
	private val presenter: PaymentViewModel,
	private val summaryState: SummaryState,
	private val isSbpEnabled: Boolean,
	private val isNewSbpTokenEnabled: Boolean,
	private val unavailableSplit: PaymentContentState.UnavailableSplit?
) : (ReducerScope<PaymentUiState>) -> PaymentUiState {
	/**
	 * The summary comes from the view model's toSummary and is tagged SPLIT only when split is
	 * enabled. The SBP flags and unavailableSplit always replace the previous values, even when
	 * the new value is null.
	 */
	override fun invoke(scope: ReducerScope<PaymentUiState>) = with(scope) {
		// Plus points are enabled only when the cashback merchant info reports a Plus user, and any
		// null along that chain counts as false. The plus view shows exactly when split is null or
		// disabled.
		currentState.copy(
			bottomBarState = currentState.bottomBarState.copy(
				legalTextType = when {
					// The first matching case wins, so an enabled split takes priority even when
					// SBP is selected. For example, an enabled split with a discount gives
					// DefaultSplit(true).
					splitViewState?.isEnabled == true -> LegalTextType.DefaultSplit(withDiscount = splitViewState.hasSplitDiscount)
					// The selected method is read from the current state, so this reflects the
					// selection made before this update.
					currentState.contentState.selectedPaymentMethod is PaymentMethod.Sbp -> LegalTextType.Standard
					else -> LegalTextType.Empty
				},
				// A disabled button becomes enabled once content is shown; other states are kept
				buttonState = currentState.bottomBarState.buttonState.let {
					if (it == BottomBarState.ButtonState.DISABLED) BottomBarState.ButtonState.ENABLED
					else it
				},
				buttonClickText = buttonClickText,
				plusPointsState = currentState.bottomBarState.plusPointsState.copy(
					isEnabled = paymentDetails.cashback?.merchantInfo?.isPlusUser ?: false
				),
				isPlusViewVisible = splitViewState == null || !splitViewState.isEnabled
			),
			contentState = currentState.contentState.copy(
				stateView = PaymentContentState.StateView.CONTENT,
				splitViewState = splitViewState,
				summaryState = presenter.toSummary(
					state = summaryState,
					discountType = if (splitViewState?.isEnabled == true) SummaryItemState.DiscountType.SPLIT else null
				),
				sbpTokensState = currentState.contentState.sbpTokensState.copy(
					isSbpEnabled = isSbpEnabled,
					isNewSbpTokenEnabled = isNewSbpTokenEnabled
				),
				unavailableSplit = unavailableSplit
			)
		)
	}
}
