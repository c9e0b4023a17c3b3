/*
 * Serializable request body that carries a payment URL under "payment_url".
 */
package app.network.redirect

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateRedirectIdDto(
    @SerialName("payment_url")
    val paymentUrl: String,
)
