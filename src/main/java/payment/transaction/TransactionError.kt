/*
 * Groups transaction failures into a sealed Throwable hierarchy of three kinds: a status failure
 * that carries a ReasonCode, a network failure and an unknown failure. Each keeps the exception it
 * wraps. ReasonCode turns status strings into enum constants through a lookup table that is built
 * once.
 */
package payment.transaction

/**
 * Copies the message and cause from the wrapped throwable instead of making it the cause, so the
 * wrapped exception can be reached only through each subclass's exception property.
 */
sealed class TransactionError(throwable: Throwable) : Throwable(throwable.message, throwable.cause) {

    class RawTransactionStatus(
        val exception: Throwable,
        val reasonCode: ReasonCode
    ) : TransactionError(exception) {

        enum class ReasonCode(private val status: String) {
            ORDER_EXPIRED_ERROR("ORDER_EXPIRED_ERROR"),
            ORDER_TTL_REACHED("ORDER_TTL_REACHED"),
            ORDER_NOT_FOUND_ERROR("ORDER_NOT_FOUND_ERROR"),
            REFUNDED("REFUNDED"),
            PARTIALLY_REFUNDED("PARTIALLY_REFUNDED"),
            NOT_ENOUGH_FUNDS("NOT_ENOUGH_FUNDS"),
            CARD_LIMIT_EXCEEDED("CARD_LIMIT_EXCEEDED"),
            CARD_EXPIRED("CARD_EXPIRED"),
            CARD_OPERATION_NOT_AVAILABLE("CARD_OPERATION_NOT_AVAILABLE"),
            TRANSACTION_ACQUIRING_ERROR("TRANSACTION_ACQUIRING_ERROR"),
            INVALID_CONFIRMATION_CODE("INVALID_CONFIRMATION_CODE"),
            AUTHORIZATION_REJECT("AUTHORIZATION_REJECT"),
            THREEDS_ERROR("THREEDS_ERROR"),
            PAYMENT_TIMEOUT("PAYMENT_TIMEOUT"),
            PROCESSING_TIMEOUT("PROCESSING_TIMEOUT"),
            INVALID_AMOUNT("INVALID_AMOUNT"),
            RECEIPT_ERROR("RECEIPT_ERROR");

            companion object {

                /**
                 * Every status string equals the name of its constant, so "CARD_EXPIRED" maps to
                 * CARD_EXPIRED. fromStatus returns null for a null or unknown string.
                 */
                private val byStatus = values().associateBy(ReasonCode::status)

                fun fromStatus(s: String?) = byStatus[s]

                /**
                 * Accepts only the two refund statuses. Any other string gives null, including
                 * valid statuses such as "CARD_EXPIRED".
                 */
                fun parseRefundStatus(status: String) = when (status) {
                    REFUNDED.status -> REFUNDED
                    PARTIALLY_REFUNDED.status -> PARTIALLY_REFUNDED
                    else -> null
                }

            }

        }
    }

    class RawNetworkError(val exception: Throwable) : TransactionError(exception)

    class RawUnknownError(val exception: Throwable) : TransactionError(exception)

}
