/*
 * The merchant, full payment URL and order token behind a payment URL.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PayResponse(
    @SerialName("merchant_id")
    val merchantId: String,
    @SerialName("full_payment_url")
    val fullPaymentUrl: String,
    @SerialName("order_token")
    val orderToken: String,
)
