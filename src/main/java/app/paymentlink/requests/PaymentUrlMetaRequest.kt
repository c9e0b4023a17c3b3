/*
 * Describes the payment-URL metadata call as an ApiRequest, with fixed method, path, body name and
 * result category, sending the given DTO as a JSON body.
 */
package app.paymentlink.requests

import app.network.redirect.PaymentUrlMetaInfoDto
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import network.base.ApiCategory
import network.base.ApiRequest
import network.HttpMethod

/**
 * GET `api/v1/orders/meta/by-payment-url` — fetches order metadata by payment URL.
 *
 * Sent with `includeAuth` disabled.
 */
class PaymentUrlMetaRequest(paymentUrlRequestDto: PaymentUrlMetaInfoDto) : ApiRequest({ includeAuth = false }) {

    override val method: HttpMethod = HttpMethod.GET

    override val path: String = "api/v1/orders/meta/by-payment-url"

    override val name: String = "payment_url_info_meta"

    override fun body(): JsonObject {
        // The DTO's kotlinx serializer produces the element, and jsonObject fails unless that
        // element is a JSON object.
        return Json.encodeToJsonElement(body).jsonObject
    }

    override val category: ApiCategory = ApiCategory.PaymentUrlMeta
    private val body = paymentUrlRequestDto
}
