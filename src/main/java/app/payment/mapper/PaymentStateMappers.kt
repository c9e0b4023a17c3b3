/*
 * Converts payment-layer results into UI state and analytics error events. A raw TransactionError
 * becomes a PollingResult through toPollingResult, which is wrapped in an Error state when the
 * screen maps a PollingFinishedAction, and the same PollingResult can be turned into a
 * MetricaErrorEvent through toError for reporting. toScreenState maps each ScreenAction to one
 * TransactionState. All functions are pure extensions with no shared state, so they can
 * be called in any order.
 */
package app.payment.mapper

import com.yandex.pay.inapps.core.finances.FinancialAmount
import app.errors.MetricaErrorEvent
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
            val statusCode = PollingResult.Failure.ErrorReason.lookup.find(reasonCode)
            // isButtonVisible is false only for the five order-ending statuses in the list, so
            // REFUNDED gives false and any other code gives true.
            PollingResult.TransactionPollingError(
                cause = exception,
                statusCode = statusCode,
                isButtonVisible = statusCode !in listOf(
                    PollingResult.Failure.ErrorReason.ORDER_EXPIRED_ERROR,
                    PollingResult.Failure.ErrorReason.ORDER_TTL_REACHED,
                    PollingResult.Failure.ErrorReason.ORDER_NOT_FOUND_ERROR,
                    PollingResult.Failure.ErrorReason.REFUNDED,
                    PollingResult.Failure.ErrorReason.PARTIALLY_REFUNDED,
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
): TransactionState =
    when (this) {
        ScreenAction.StartAction -> TransactionState.Loading()
        is ScreenAction.ResetAction -> TransactionState.Idle
        ScreenAction.DismissAction -> TransactionState.Dismissed
        is ScreenAction.PayAction -> TransactionState.AddNewCardChallenge(
            purchaseToken = purchaseToken,
            isCardBindAvailable = isCardBindAvailable,
            orderAmount = orderAmount,
            currencyCode = currencyCode,
        )
        is ScreenAction.ConfirmAction -> TransactionState.NewSbpTokenRequest(qrUrl = link, bankName = bankName, bankSelectionBridge = null)
        is ScreenAction.ShowSuccessAction -> TransactionState.ThreeDSChallenge(url, emptyMap(), emptyList(), emptyList())
        is ScreenAction.PollingFinishedAction -> TransactionState.Error(result.toPollingResult())
        is ScreenAction.ShowDetailsAction -> TransactionState.TfaCodeChallenge(
            transactionId = transactionId,
            phone = phone,
            retryBudget = retryBudget,
            submitBudget = submitBudget,
            timeToRetry = timeToRetry,
        )
        is ScreenAction.ErrorAction -> TransactionState.FingerprintingChallenge(url)
    }
