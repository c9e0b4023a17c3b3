/*
 * Holds one user payment card as decoded by kotlinx.serialization, mapping each snake_case key to
 * a property.
 */
package network.models

import app.payments2.CardId
import app.payments2.TrustCardId
import app.uid.Uid
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name keeps the encoded type name fixed even if this class is renamed or
 * moved.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.UserCardDto")
data class UserCardDto(
    @SerialName("id") val id: CardId,
    @SerialName("uid") val uid: Uid,
    @SerialName("trust_card_id") val trustCardId: TrustCardId? = null,
    @SerialName("issuer_bank") val issuerBank: String,
    @SerialName("last4") val last4Digits: String,
    @SerialName("card_network") val cardNetwork: String,
    @SerialName("allowed_auth_methods") val allowedAuthMethods: List<String>,
    @SerialName("expiration_date") val expirationDate: ExpirationDate,
    @SerialName("yabank") val yaBank: YaBankDto? = null
) {
    companion object
}
