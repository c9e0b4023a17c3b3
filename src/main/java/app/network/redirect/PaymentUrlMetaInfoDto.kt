/*
 * Serializable payment URL metadata that maps the single "payment_url" field.
 */
package app.network.redirect

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentUrlMetaInfoDto(
    @SerialName("payment_url")
    val paymentUrl: String,
)
