/*
 * Sends a new card binding as a POST to api/bindings/v2.0/bindings. The ApiRequest base reads two
 * token headers and a JSON object made from the DTO through the overrides, and nothing changes
 * after construction.
 */
package payment.requests

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import network.HeaderName
import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest
import network.models.NewCardBindingRequestDto
import app.trust.models.ServiceToken

class NewCardBindingRequest(
    private val oauthToken: String,
    private val serviceToken: ServiceToken,
    private val body : NewCardBindingRequestDto,
    ) : ApiRequest() {

    override val name = "new_card_binding"

    override val method = HttpMethod.POST

    override val path = "api/bindings/v2.0/bindings"

    override val category = ApiCategory.Default

    override val additionalHeaders: Map<String, String> get() {
        return mapOf(HeaderName.OAuthToken.value to oauthToken,
                        HeaderName.ServiceToken.value to serviceToken.value)
    }

    override fun body(): JsonObject {
        // encodeToJsonElement picks the serializer from the static DTO type, and .jsonObject
        // throws IllegalArgumentException if the result is not a JSON object.
        return Json.encodeToJsonElement(body).jsonObject
    }
}
