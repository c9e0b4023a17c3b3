/*
 * Builds the POST to v2/init_payment_tokenization_context with OAuth, service token and uid
 * headers and a JSON body. Retry is switched off through the block passed to the ApiRequest
 * constructor, while the other overrides only return fixed values.
 */
package payment.requests

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest
import payment.dto.InitPaymentTokenizationRequestDto
import app.trust.models.ServiceToken

class InitPaymentTokenizationRequest(
    private val serviceToken: ServiceToken,
    private val uid: String,
    private val oauthToken: String,
    private val body: InitPaymentTokenizationRequestDto,
) : ApiRequest({ retryEnabled = false })
{

    override val name = "init_payment_tokenization_context"

    override val path = "v2/init_payment_tokenization_context"

    override val category = ApiCategory.Default

    override val method = HttpMethod.POST



    override val additionalHeaders: Map<String, String> get() {
        // Header names here are literal strings rather than HeaderName entries, and mapOf keeps
        // this insertion order.
        return mapOf(
            "X-OAuth-Token" to oauthToken,
            "X-Service-Token" to serviceToken.value,
            "X-Uid" to uid)
    }

    override fun body(): JsonObject {
        return Json.encodeToJsonElement(body).jsonObject
    }
}
