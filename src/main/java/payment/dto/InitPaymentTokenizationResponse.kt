/*
 * The transaction that a tokenization context started, with its status.
 */
package payment.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InitPaymentTokenizationResponse(
    val result: Transaction,
) {
    @Serializable
    data class Transaction(
        @SerialName("transaction_id")
        val transactionId: String,
        val status: String,
        @SerialName("reason_code")
        val reasonCode: String? = null,
        val message: String? = null,
    )
}
