/*
 * Serializable request body carrying a card id and a raise-on-inactive flag under snake_case JSON
 * keys.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.payments2.CardId

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.SyncUserCardRequestDto")
data class SyncUserCardRequestDto(
    @SerialName("card_id") val cardId: CardId,
    @SerialName("raise_on_inactive") val raiseOnInactive: Boolean,
)
