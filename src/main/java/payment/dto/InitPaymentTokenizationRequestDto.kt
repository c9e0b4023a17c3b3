/*
 * Opens a tokenization context for a purchase.
 */
package payment.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InitPaymentTokenizationRequestDto(
    @SerialName("purchase_token")
    val purchaseToken: String,
)
