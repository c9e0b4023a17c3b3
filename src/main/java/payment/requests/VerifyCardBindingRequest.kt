/*
 * Verifies a card binding by POST to v1/verify_binding. Besides the OAuth, service token and uid
 * headers it adds fixed platform and SDK version headers. The ApiRequest base reads every value
 * through the overrides, and retry keeps the base default because no block is passed.
 */
package payment.requests

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest
import network.models.VerifyBindingRequestDto
import app.trust.models.ServiceToken

class VerifyCardBindingRequest private constructor(
    private val oauthToken: String,
    private val uid: String,
    private val serviceToken: ServiceToken,
    private val body: VerifyBindingRequestDto,
) : ApiRequest() {

    private val methodName = "verify_card_binding"

    private val httpMethod = HttpMethod.POST

    private val path = "v1/verify_binding"

    private val config = ApiCategory.Default

    override fun headers(): Map<String, String> {
        // Five headers in this insertion order; the last two are constants that do not depend on
        // the constructor arguments.
        return mapOf(
            "X-OAuth-Token" to oauthToken,
            "X-Service-Token" to serviceToken.value,
            "X-Uid" to uid,
            "X-SDK-PLATFORM" to "android",
            "X-SDK-VERSION" to "2.9.0"
        )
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
