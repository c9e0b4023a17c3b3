/*
 * Holds the decoded JSON metadata for a payment URL, mapping the snake_case keys onto Kotlin
 * properties.
 */
package app.network.redirect

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails when a required key is missing; only the current status and return URL fall back
 * to null.
 */
@Serializable
data class PaymentUrlMetaInfoResponseDto(
    @SerialName("order_token")
    val orderToken: String,
    @SerialName("merchant_id")
    val merchantId: String,
    @SerialName("full_payment_url")
    val longUrl: String,
    @SerialName("simplified_status")
    val orderStatus: SimplifiedPaymentStatus,
    @SerialName("simplified_current_status")
    val lastTransactionStatus: SimplifiedPaymentStatus? = null,
    @SerialName("return_url")
    val returnUrl: String? = null,
)
