/*
 * Serializable tokenization request body. The card data is written under the JSON key data, and
 * all fields are private to the instance.
 */
package network.tokenization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.trust.tokenization.TokenizationRequestDto")
data class TokenizationRequestDto(
    private val method: String,
    @SerialName("data")
    private val cardData: CardData,
    private val context: RequestContext
)
