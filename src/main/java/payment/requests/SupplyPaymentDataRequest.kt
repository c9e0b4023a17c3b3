/*
 * Posts payment data to v2/supply_payment_data with OAuth, service token and uid headers. As with
 * the tokenization-context request, retry is switched off in the base constructor block, and each
 * call of body() encodes the DTO again.
 */
package payment.requests

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest
import payment.dto.SupplyPaymentDataRequestDto
import app.trust.models.ServiceToken

class SupplyPaymentDataRequest private constructor(
    private val serviceToken: ServiceToken,
    private val uid: String,
    private val body: SupplyPaymentDataRequestDto,
    private val oauthToken: String,
) : ApiRequest({ setRetryEnabled(false) })
{

    private val methodName = "supply_payment_data"

    private val path = "v2/supply_payment_data"

    private val config = ApiCategory.Default

    private val httpMethod = HttpMethod.POST

    override fun headers(): Map<String, String> {
        // All three headers are always present, and their values are not checked for being empty.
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
