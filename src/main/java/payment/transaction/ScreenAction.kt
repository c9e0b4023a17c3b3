/*
 * What one check of a transaction asks the payment run to do next, as TransactionStatusCollector
 * reads it from the transaction's status: show a challenge page, ask for a code or a new card,
 * open the bank app, reset, dismiss on success, or end polling with an error.
 */
package payment.transaction

import app.models.Phone

sealed interface ScreenAction {
    /** The backend wants new card data but gives no purchase token (loading). */
    object StartAction : ScreenAction

    /** The transaction went back to NEW. */
    object ResetAction : ScreenAction

    /** The transaction is paid: the run ends with success. */
    object DismissAction : ScreenAction

    /** A new card must be entered for the purchase token. */
    class PayAction(val isCardBindAvailable: Boolean, val purchaseToken: String) : ScreenAction

    /** An SBP payment waits in the bank app behind the link. */
    class ConfirmAction(val link: String, val bankName: String?) : ScreenAction

    /** A challenge page (3-D Secure, split or card challenge) opens at url. */
    class ShowSuccessAction(val url: String) : ScreenAction

    /** Polling is over with an error. */
    class PollingFinishedAction(error: TransactionError) : ScreenAction {
        val result: TransactionError = error
    }

    /** A code was sent by text message: the code challenge screen. */
    class ShowDetailsAction(
        val transactionId: TransactionId,
        val phone: Phone?,
        val retryBudget: Int,
        val submitBudget: Int,
        val timeToRetry: Int?,
    ) : ScreenAction

    /** A fingerprinting page must run at url. */
    class ErrorAction(val url: String) : ScreenAction
}
