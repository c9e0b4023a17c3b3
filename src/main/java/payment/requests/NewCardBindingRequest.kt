/*
 * Sends a new card binding as a POST to api/bindings/v2.0/bindings. The ApiRequest base reads two
 * token headers and a JSON object made from the DTO through the overrides, and nothing changes
 * after construction.
 */
package payment.requests

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import network.HeaderName
import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest
import network.models.NewCardBindingRequestDto
import app.trust.models.ServiceToken

/**
 * Private constructor, so only code inside the class can create it.
 */
class NewCardBindingRequest private constructor(
    private val oauthToken: String,
    private val serviceToken: ServiceToken,
    private val body : NewCardBindingRequestDto,
    ) : ApiRequest() {

    private val methodName = "new_card_binding"

    private val httpMethod = HttpMethod.POST

    private val path = "api/bindings/v2.0/bindings"

    private val config = ApiCategory.Default

    override fun headers(): Map<String, String> {
        return mapOf(HeaderName.OAuthToken.headerName to oauthToken,
                        HeaderName.ServiceToken.headerName to serviceToken.value)
    }

    override fun httpMethod(): HttpMethod {
        return httpMethod
    }

    override fun config(): ApiCategory {
        return config
    }

    override fun methodName(): String {
        return methodName
    }

    override fun path(): String {
        return path
    }

    override fun body(): JsonObject {
        // encodeToJsonElement picks the serializer from the static DTO type, and .jsonObject
        // throws IllegalArgumentException if the result is not a JSON object.
        return Json.encodeToJsonElement(body).jsonObject
    }
}
