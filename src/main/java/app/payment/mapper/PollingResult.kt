/*
 * Why polling a payment's transaction ended without success: the backend's status for it, a lost
 * connection, or an unknown error. Kept in the fail screen's parcelable data.
 */
package app.payment.mapper

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface PollingResult : Parcelable {

    @Parcelize
    data class TransactionPollingError(
        val cause: Throwable,
        val statusCode: TransactionStatusCode,
        val isButtonVisible: Boolean,
    ) : PollingResult {
        enum class TransactionStatusCode {
            CARD_OPERATION_NOT_AVAILABLE,
            ORDER_EXPIRED_ERROR,
            ORDER_NOT_FOUND_ERROR,
            ORDER_TTL_REACHED,
            PARTIALLY_REFUNDED,
            REFUNDED,
            TRANSACTION_ACQUIRING_ERROR,
        }
    }

    @Parcelize
    data class NetworkConnectionError(val cause: Throwable) : PollingResult

    @Parcelize
    data class UnknownPollingError(val cause: Throwable) : PollingResult
}
