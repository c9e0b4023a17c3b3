/*
 * How a payment's polling ended when it did not end paid: a refused transaction with its reason,
 * a lost connection, or an unknown error (Error: a failure inside the run itself).
 */
package app.payment.mapper

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import payment.transaction.TransactionError.RawTransactionStatus.ReasonCode

sealed class PollingResult {

    /** The transaction was refused for errorCode; isButtonVisible offers another try. */
    @Parcelize
    class TransactionPollingError(
        val cause: Throwable,
        val statusCode: Failure.ErrorReason,
        val isButtonVisible: Boolean,
    ) : PollingResult(), Parcelable {
        val reason: Failure.ErrorReason get() = statusCode
    }

    open class NetworkConnectionError(val cause: Throwable) : PollingResult()

    open class UnknownPollingError(val cause: Throwable) : PollingResult()

    /** A failure of the run itself (no order, no session, a broken challenge). */
    class Error(throwable: Throwable) : UnknownPollingError(throwable)

    /**
     * A refusal that the run finds itself, such as a failed 3-D Secure page (whose web view is
     * closed with the result): another try stays offered.
     */
    object Failure {
        @Suppress("UNUSED_PARAMETER")
        operator fun invoke(throwable: Throwable, reason: ErrorReason, needsWebviewFinish: Boolean) =
            TransactionPollingError(throwable, reason, true)

        /** The backend's reason codes, one for one. */
        enum class ErrorReason {
            ORDER_EXPIRED_ERROR,
            ORDER_TTL_REACHED,
            ORDER_NOT_FOUND_ERROR,
            REFUNDED,
            PARTIALLY_REFUNDED,
            NOT_ENOUGH_FUNDS,
            CARD_LIMIT_EXCEEDED,
            CARD_EXPIRED,
            CARD_OPERATION_NOT_AVAILABLE,
            TRANSACTION_ACQUIRING_ERROR,
            INVALID_CONFIRMATION_CODE,
            AUTHORIZATION_REJECT,
            THREEDS_ERROR,
            PAYMENT_TIMEOUT,
            PROCESSING_TIMEOUT,
            INVALID_AMOUNT,
            RECEIPT_ERROR;

            companion object lookup {
                fun find(code: ReasonCode): ErrorReason = valueOf(code.name)
            }
        }
    }
}
