/*
 * Converts network request exceptions from transaction polling into a final PollingFinishedAction
 * carrying a TransactionError. Transport failures and empty bodies become network errors, and
 * plain server errors become unknown errors. Detailed server errors are split by their details
 * type: an expired order maps to a transaction status with the ORDER_TTL_REACHED reason, while
 * bad-request and contact-validation details become unknown errors.
 */
package app.payment

import api.error.BadRequestError
import api.error.ContactValidationError
import api.error.OrderExpiredError
import app.network.errors.NetworkRequestException
import payment.transaction.ScreenAction
import payment.transaction.TransactionError

object ErrorMapper {
    fun mapThrowable(throwable: NetworkRequestException): ScreenAction.PollingFinishedAction {
        // Map internal network servicing exceptions
        return when (throwable) {
            is NetworkRequestException.MissingNetworkException,
            is NetworkRequestException.OkHttpFlowException,
            is NetworkRequestException.EmptyBodyException,
            -> {
                ScreenAction.PollingFinishedAction(
                    error = TransactionError.RawNetworkError(throwable),
                )
            }
            is NetworkRequestException.ServerErrorException -> {
                ScreenAction.PollingFinishedAction(
                    error = TransactionError.RawUnknownError(throwable),
                )
            }
            is NetworkRequestException.ServerErrorDetailsException -> {
                // The when over details has no else branch, so adding a new details or exception
                // subtype stops compilation until it is mapped here.
                when (throwable.details) {
                    is OrderExpiredError -> {
                        // The whole exception is kept as details, so the status error still
                        // carries the server's error details.
                        ScreenAction.PollingFinishedAction(
                            error = TransactionError.RawTransactionStatus(
                                exception = throwable,
                                reasonCode = TransactionError.RawTransactionStatus.ReasonCode.ORDER_TTL_REACHED,
                            ),
                        )
                    }
                    is BadRequestError -> {
                        ScreenAction.PollingFinishedAction(
                            error = TransactionError.RawUnknownError(
                                exception = throwable,
                            ),
                        )
                    }
                    is ContactValidationError -> {
                        ScreenAction.PollingFinishedAction(
                            error = TransactionError.RawUnknownError(
                                exception = throwable,
                            ),
                        )
                    }
                }
            }
        }
    }
}
