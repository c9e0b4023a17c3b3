/*
 * Converts the error kind from a split post message into a PollingResult.TransactionPollingError.
 * Every branch builds a new error holding a bare Throwable with no message, a
 * TransactionStatusCode and false as the third argument. Only the status code differs between
 * branches.
 */
package app.split.postmessages

import app.payment.mapper.PollingResult
import app.payment.mapper.PollingResult.Failure.ErrorReason as TransactionStatusCode

fun SplitPostMessage.ErrorType.toPaymentError(): PollingResult.TransactionPollingError {
    // The when is returned as a value and has no else, so adding an ErrorType value stops
    // compilation until it is mapped here.
    return when (this) {
        // NOT_FOUND and FORBIDDEN both become CARD_OPERATION_NOT_AVAILABLE, so the result cannot
        // tell them apart.
        SplitPostMessage.ErrorType.NOT_FOUND -> PollingResult.TransactionPollingError(
            cause = Throwable(),
            statusCode = TransactionStatusCode.CARD_OPERATION_NOT_AVAILABLE,
            false
        )

        SplitPostMessage.ErrorType.FORBIDDEN -> PollingResult.TransactionPollingError(
            cause = Throwable(),
            statusCode = TransactionStatusCode.CARD_OPERATION_NOT_AVAILABLE,
            false
        )

        SplitPostMessage.ErrorType.TIMEOUT -> PollingResult.TransactionPollingError(
            cause = Throwable(),
            statusCode = TransactionStatusCode.ORDER_TTL_REACHED,
            false
        )

        SplitPostMessage.ErrorType.REJECTED -> PollingResult.TransactionPollingError(
            cause = Throwable(),
            statusCode = TransactionStatusCode.TRANSACTION_ACQUIRING_ERROR,
            false
        )

        // A rejection with full payment gives the same code as a plain rejection.
        SplitPostMessage.ErrorType.REJECTED_WITH_FULLPAYMENT -> PollingResult.TransactionPollingError(
            cause = Throwable(),
            statusCode = TransactionStatusCode.TRANSACTION_ACQUIRING_ERROR,
            false
        )

        SplitPostMessage.ErrorType.PAYMENT_ERROR,
        SplitPostMessage.ErrorType.UNKNOWN -> PollingResult.TransactionPollingError(
            cause = Throwable(),
            statusCode = TransactionStatusCode.TRANSACTION_ACQUIRING_ERROR,
            false
        )
    }
}
