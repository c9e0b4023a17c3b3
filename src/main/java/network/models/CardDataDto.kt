/*
 * A new card's data as the card vault reads it once decrypted.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CardDataDto(
    @SerialName("card_number")
    val pan: String,
    @SerialName("expiry_date")
    val expiryDate: String,
    @SerialName("cardholder")
    val holder: String? = null,
    @SerialName("cvn")
    val secret: String,
)
