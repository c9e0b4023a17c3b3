/*
 * Builds the POST to v2/init_payment_tokenization_context with OAuth, service token and uid
 * headers and a JSON body. Retry is switched off through the block passed to the ApiRequest
 * constructor, while the other overrides only return fixed values.
 */
package payment.requests

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest
import payment.dto.InitPaymentTokenizationRequestDto
import app.trust.models.ServiceToken

class InitPaymentTokenizationRequest private constructor(
    private val serviceToken: ServiceToken,
    private val uid: String,
    private val oauthToken: String,
    private val body: InitPaymentTokenizationRequestDto,
) : ApiRequest({ setRetryEnabled(false) })
{

    private val methodName = "init_payment_tokenization_context"

    private val path = "v2/init_payment_tokenization_context"

    private val config = ApiCategory.Default

    private val httpMethod = HttpMethod.POST



    override fun headers(): Map<String, String> {
        // Header names here are literal strings rather than HeaderName entries, and mapOf keeps
        // this insertion order.
        return mapOf(
            "X-OAuth-Token" to oauthToken,
            "X-Service-Token" to serviceToken.value,
            "X-Uid" to uid)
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
        return Json.encodeToJsonElement(body).jsonObject
    }
}
