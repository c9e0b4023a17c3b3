/*
 * Describes one POST call to api/check_payment. The class keeps the two tokens and a typed body,
 * and the ApiRequest base reads the method, path, category, name, headers and JSON body through
 * these overrides. The body is turned into JSON only when body() is called.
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
import network.models.CheckCardBindingRequestDto
import app.trust.models.ServiceToken

class CheckPaymentRequest(
    private val oauthToken: String,
    private val serviceToken: ServiceToken,
    private val body : CheckCardBindingRequestDto
) : ApiRequest() {

    override val name = "check_card_binding"

    override val method = HttpMethod.POST

    override val path = "api/check_payment"

    override val category = ApiCategory.Default

    override val additionalHeaders: Map<String, String> get() {
        // Header names come from HeaderName, and the values come straight from the two tokens.
        return mapOf(HeaderName.OAuthToken.value to oauthToken,
            HeaderName.ServiceToken.value to serviceToken.value)
    }

    override fun body(): JsonObject {
        return Json.encodeToJsonElement(body).jsonObject
    }
}
