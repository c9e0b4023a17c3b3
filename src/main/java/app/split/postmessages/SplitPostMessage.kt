/*
 * Describes a message about a payment flow's outcome, decoded with kotlinx.serialization. The type
 * string, such as "bnpl-payment-success", selects a Type value, and an optional payload may carry
 * an errorType. A message with no payload key decodes with payload set to null, because of its
 * default.
 */
package app.split.postmessages

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SplitPostMessage(
    val type: Type?,
    val payload: Payload? = null,
) {

    @Serializable
    enum class Type {
        @SerialName("bnpl-payment-cancelled")
        CANCELLED,

        @SerialName("bnpl-payment-success")
        SUCCESS,

        @SerialName("bnpl-scoring-failed")
        FAIL_SCORING,

        @SerialName("bnpl-payment-retry")
        REPAYMENT;

        companion object
    }

    @Serializable
    data class Payload(
        val errorType: ErrorType? = null,
    ) {
        companion object
    }

    /**
     * Wire names are camelCase strings, and ErrorMapping turns each value into a polling error.
     */
    @Serializable
    enum class ErrorType {
        @SerialName("notFound")
        NOT_FOUND,

        @SerialName("forbidden")
        FORBIDDEN,

        @SerialName("timeout")
        TIMEOUT,

        @SerialName("rejected")
        REJECTED,

        @SerialName("unknown")
        UNKNOWN,

        @SerialName("rejectedWithFullPayment")
        REJECTED_WITH_FULLPAYMENT,

        @SerialName("paymentError")
        PAYMENT_ERROR;

        companion object
    }

    companion object
}
