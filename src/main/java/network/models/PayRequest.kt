/*
 * Asks for the merchant and order behind a payment URL.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PayRequest(
    @SerialName("payment_url")
    val paymentUrl: String,
)
