/*
 * Describes a read-category GET to the payment-url metadata endpoint, sending the PayRequest as
 * its JSON body.
 */
package app.request

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest
import network.models.PayRequest

class GetMerchantIdByUrlRequest(
    private val getOrderByUrlRequestDto: PayRequest
) : ApiRequest() {
    override val name: String = "get_merchant_id_by_url"

    override val method: HttpMethod = HttpMethod.GET

    override val path: String = "api/v1/orders/meta/by-payment-url"

    override val category: ApiCategory = ApiCategory.READ

    /**
     * jsonObject throws if the PayRequest does not encode to a JSON object, for example if it
     * encodes to a null.
     */
    override fun body(): JsonObject? = Json.encodeToJsonElement(getOrderByUrlRequestDto).jsonObject
}
