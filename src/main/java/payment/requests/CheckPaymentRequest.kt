/*
 * Describes one POST call to api/check_payment. The class keeps the two tokens and a typed body,
 * and the ApiRequest base reads the method, path, category, name, headers and JSON body through
 * these overrides. The body is turned into JSON only when body() is called.
 */
package payment.requests

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import network.HeaderName
import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest
import network.models.CheckCardBindingRequestDto
import app.trust.models.ServiceToken

/**
 * The constructor is private, so instances can be created only by code inside this class.
 */
class CheckPaymentRequest private constructor(
    private val oauthToken: String,
    private val serviceToken: ServiceToken,
    private val body : CheckCardBindingRequestDto
) : ApiRequest() {

    private val methodName = "check_card_binding"

    private val httpMethod = HttpMethod.POST

    private val path = "api/check_payment"

    private val config = ApiCategory.Default

    override fun headers(): Map<String, String> {
        // Header names come from HeaderName, and the values come straight from the two tokens.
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
        return Json.encodeToJsonElement(body).jsonObject
    }
}
