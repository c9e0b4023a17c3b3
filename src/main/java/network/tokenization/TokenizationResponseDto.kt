/*
 * Deserialized tokenization response. The JSON keys id and result map to a private id and a public
 * tokenizeResult, so callers read only the result.
 */
package network.tokenization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.trust.tokenization.TokenizationResponseDto")
data class TokenizationResponseDto(
    @SerialName("id")
    private val id: String,
    @SerialName("result")
    val tokenizeResult: TokenizeResult
)
