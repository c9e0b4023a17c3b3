/*
 * Verifies a card binding by POST to v1/verify_binding. Besides the OAuth, service token and uid
 * headers it adds fixed platform and SDK version headers. The ApiRequest base reads every value
 * through the overrides, and retry keeps the base default because no block is passed.
 */
package payment.requests

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest
import network.models.VerifyBindingRequestDto
import app.trust.models.ServiceToken

class VerifyCardBindingRequest(
    private val oauthToken: String,
    private val uid: String,
    private val serviceToken: ServiceToken,
    private val body: VerifyBindingRequestDto,
) : ApiRequest() {

    override val name = "verify_card_binding"

    override val method = HttpMethod.POST

    override val path = "v1/verify_binding"

    override val category = ApiCategory.Default

    override val additionalHeaders: Map<String, String> get() {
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

    override fun body(): JsonObject {
        return Json.encodeToJsonElement(body).jsonObject
    }
}
