/*
 * Describes the redirect-id call as an ApiRequest: fixed method, path, body name and result
 * category, with the constructor's DTO encoded as the JSON body.
 */
package app.paymentlink.requests

import app.network.redirect.CreateRedirectIdDto
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import network.base.ApiCategory
import network.base.ApiRequest
import network.HttpMethod

/**
 * POST `api/v1/orders/by-payment-url/redirect` — requests a redirect id for the payment URL.
 *
 * Sent with `includeAuth` disabled.
 */
class RedirectIdRequest(redirectIdRequestDto: CreateRedirectIdDto) : ApiRequest({ includeAuth = false }) {

    override val method: HttpMethod = HttpMethod.POST

    override val path: String = "api/v1/orders/by-payment-url/redirect"

    override val name: String = "redirect_id"

    override fun body(): JsonObject {
        // The DTO is encoded with its kotlinx serializer; jsonObject throws if the encoded element
        // is not a JSON object.
        return Json.encodeToJsonElement(body).jsonObject
    }

    override val category: ApiCategory = ApiCategory.RedirectId

    private val body = redirectIdRequestDto
}
