/*
 * Describes the redirect-id call as an ApiRequest: fixed method, path, body name and result
 * category, with the constructor's DTO encoded as the JSON body.
 */
package app.paymentlink.requests

import app.network.redirect.CreateRedirectIdDto
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import network.ApiCategory
import network.ApiRequest
import network.HttpMethod

/**
 * POST `api/v1/orders/by-payment-url/redirect` — requests a redirect id for the payment URL.
 *
 * Sent with `includeAuth` disabled.
 */
internal class RedirectIdRequest(redirectIdRequestDto: CreateRedirectIdDto) : ApiRequest({ includeAuth = false }) {

    override val method: HttpMethod = HttpMethod.POST

    override val path: String = "api/v1/orders/by-payment-url/redirect"

    override val bodyName: String = "redirect_id"

    override fun serializeBody(): JsonObject {
        // The DTO is encoded with its kotlinx serializer; jsonObject throws if the encoded element
        // is not a JSON object.
        return Json.encodeToJsonElement(body).jsonObject
    }

    override val resultType: ApiCategory = ApiCategory.RedirectId

    private val body = redirectIdRequestDto
}
