/*
 * Carries the card challenge's URL, read from the JSON key threeds_url into url.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.CardChallengeParams")
data class CardChallengeParams(
    @SerialName("threeds_url") val url: String
)
