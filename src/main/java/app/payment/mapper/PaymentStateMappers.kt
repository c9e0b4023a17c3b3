/*
 * Converts payment-layer results into UI state and analytics error events. A raw TransactionError
 * becomes a PollingResult through toPollingResult, which is wrapped in PollingState when the
 * screen maps a PollingFinishedAction, and the same PollingResult can be turned into a
 * MetricaErrorEvent through toError for reporting. toScreenState maps each ScreenAction to one
 * CardChallengeParams state. All functions are pure extensions with no shared state, so they can
 * be called in any order.
 */
package app.payment.mapper

import com.yandex.pay.inapps.core.finances.FinancialAmount
import metrica.MetricaErrorEvent
import payment.transaction.ScreenAction
import payment.transaction.TransactionError

/**
 * The description embeds the enum constant name, so a statusCode of ORDER_NOT_FOUND_ERROR gives
 * "TransactionPollingError=ORDER_NOT_FOUND_ERROR", while cause is reported as the throwable.
 */
internal fun PollingResult.TransactionPollingError.toPollingError(): MetricaErrorEvent =
    MetricaErrorEvent.DetailedThrowableEvent(
        throwable = cause,
        description = "TransactionPollingError=${statusCode.name}",
    )

/**
 * The when has no else branch, so a new PollingResult subtype must get its own branch here before
 * this compiles.
 */
internal fun PollingResult.toError(): MetricaErrorEvent =
    when (this) {
        is PollingResult.TransactionPollingError -> toPollingError()

        is PollingResult.NetworkConnectionError -> MetricaErrorEvent.DetailedThrowableEvent(
            throwable = cause,
            description = "ErrorNetworkConnection",
        )
        is PollingResult.UnknownPollingError -> MetricaErrorEvent.DetailedThrowableEvent(
            throwable = cause,
            description = "UnknownException",
        )
    }

internal fun TransactionError.toPollingResult(): PollingResult =
    when (this) {
        is TransactionError.RawTransactionStatus -> {
            // The resolved status code drives both the error description later built by
            // toPollingError and whether the retry button is shown below.
            val statusCode = PollingResult.TransactionPollingError.TransactionStatusCode.lookup.find(reasonCode)
            // isButtonVisible is false only for the five order-ending statuses in the list, so
            // REFUNDED gives false and any other code gives true.
            PollingResult.TransactionPollingError(
                cause = exception,
                statusCode = statusCode,
                isButtonVisible = statusCode !in listOf(
                    PollingResult.TransactionPollingError.TransactionStatusCode.ORDER_EXPIRED_ERROR,
                    PollingResult.TransactionPollingError.TransactionStatusCode.ORDER_TTL_REACHED,
                    PollingResult.TransactionPollingError.TransactionStatusCode.ORDER_NOT_FOUND_ERROR,
                    PollingResult.TransactionPollingError.TransactionStatusCode.REFUNDED,
                    PollingResult.TransactionPollingError.TransactionStatusCode.PARTIALLY_REFUNDED,
                ),
            )
        }
        is TransactionError.RawNetworkError -> PollingResult.NetworkConnectionError(
            cause = exception,
        )
        is TransactionError.RawUnknownError -> PollingResult.UnknownPollingError(
            cause = exception,
        )
    }

/**
 * orderAmount and currencyCode are used only for PayAction, because ShowDetailsAction reads its
 * own fields through this.
 */
internal fun ScreenAction.toScreenState(
    orderAmount: FinancialAmount,
    currencyCode: String,
): CardChallengeParams =
    when (this) {
        // LoadingState is constructed on every call, whereas IdleState and DismissedState are
        // referenced without construction.
        ScreenAction.StartAction -> CardChallengeParams.LoadingState()
        is ScreenAction.ResetAction -> CardChallengeParams.IdleState
        // DismissAction and StartAction are matched by equality rather than by is, while the other
        // actions are matched by type and carry data into the new state.
        ScreenAction.DismissAction -> CardChallengeParams.DismissedState
        is ScreenAction.PayAction -> CardChallengeParams.CardChallengeParamsSerializer(
            paymentMethod = paymentMethod,
            cvv = cvv,
            orderAmount = orderAmount,
            currencyCode = currencyCode,
        )
        is ScreenAction.ConfirmAction -> CardChallengeParams.ConfirmState(token = token, method = method, error = null)
        is ScreenAction.ShowSuccessAction -> CardChallengeParams.SuccessState(orderId)
        is ScreenAction.PollingFinishedAction -> CardChallengeParams.PollingState(transactionError = transactionError.toPollingResult())
        is ScreenAction.ShowDetailsAction -> CardChallengeParams.PaymentDetailsState(
            paymentMethod = paymentMethod,
            orderAmount = this.orderAmount,
            currencyCode = this.currencyCode,
            paymentOptions = description,
            isSwipeButtonEnabled = isSaveCardEnabled,
        )
        is ScreenAction.ErrorAction -> CardChallengeParams.ErrorState(error = error)
    }
