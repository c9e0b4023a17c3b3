/*
 * UI state of the payment screen, made of user, web view, bottom bar and content sub-states. Every
 * field has a default, so PaymentUiState() is the starting state, and contentState is a var that
 * can be reassigned on an existing instance.
 */
package app.payment5

import plus.PlusLimitState
import checkout.ui.BottomBarState
import checkout.ui.PaymentContentState
import checkout.ui.PaymentState
import checkout.ui.PlusTrial
import checkout.ui.UserState

internal data class PaymentUiState(
    val userState: UserState = UserState("", null),
    val webViewState: WebViewState = WebViewState.Idle,
    val bottomBarState: BottomBarState = BottomBarState(
        legalTextType = BottomBarState.LegalTextType.Empty,
        hasConnections = true,
        buttonState = BottomBarState.ButtonState.DISABLED,
        buttonClickText = BottomBarState.ButtonClickText.PAY,
        plusPointsState = PlusLimitState.none(),
        isPlusViewVisible = true,
        plusTrial = PlusTrial(null),
    ),
    var contentState: PaymentContentState = PaymentContentState.initial
) : PaymentState
