/*
 * Posts payment data to v2/supply_payment_data with OAuth, service token and uid headers. As with
 * the tokenization-context request, retry is switched off in the base constructor block, and each
 * call of body() encodes the DTO again.
 */
package payment.requests

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest
import payment.dto.SuppplyPaymentDataRequestDto
import app.trust.models.ServiceToken

class SupplyPaymentDataRequest(
    private val serviceToken: ServiceToken,
    private val uid: String,
    private val body: SuppplyPaymentDataRequestDto,
    private val oauthToken: String,
) : ApiRequest({ retryEnabled = false })
{

    override val name = "supply_payment_data"

    override val path = "v2/supply_payment_data"

    override val category = ApiCategory.Default

    override val method = HttpMethod.POST

    override val additionalHeaders: Map<String, String> get() {
        // All three headers are always present, and their values are not checked for being empty.
        return mapOf(
            "X-OAuth-Token" to oauthToken,
            "X-Service-Token" to serviceToken.value,
            "X-Uid" to uid)
    }

    override fun body(): JsonObject {
        return Json.encodeToJsonElement(body).jsonObject
    }
}
