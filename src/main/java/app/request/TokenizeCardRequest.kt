/*
 * Describes an authenticated write-category POST that sends card tokenization data to
 * api/v2/tokenize, encoding the DTO as a JSON object with request body compression turned off.
 */
package app.request

import app.auth.OAuthToken
import app.trust.models.ServiceToken
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import network.HeaderName
import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest
import network.tokenization.TokenizationRequestDto

class TokenizeCardRequest(
    private val oAuthToken: OAuthToken,
    private val serviceToken: ServiceToken,
    private val request: TokenizationRequestDto,
) : ApiRequest({ compressRequestBody = false }) {
    override val name: String = "diehard_card_tokenization"

    override val method: HttpMethod = HttpMethod.POST

    override val path: String = "api/v2/tokenize"

    // A custom getter builds the map on each read from the service and OAuth token values, so both
    // headers are always sent together.
    override val additionalHeaders: Map<String, String>
        get() = mapOf(
            (HeaderName.ServiceToken.value to serviceToken.value),
            (HeaderName.OAuthToken.value to oAuthToken.value),
        )

    override val category: ApiCategory = ApiCategory.WRITE

    override fun body(): JsonObject? = Json.encodeToJsonElement(request).jsonObject
}
