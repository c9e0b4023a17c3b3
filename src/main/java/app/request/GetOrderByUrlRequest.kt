/*
 * Describes a read-category GET for an order found by its payment URL, with body compression
 * turned off.
 */
package app.request

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest
import network.models.GetOrderByUrlRequestDto

class GetOrderByUrlRequest(
    private val getOrderByUrlRequestDto: GetOrderByUrlRequestDto
) : ApiRequest({ compressRequestBody = false }) {
    override val name: String = "get_order_by_url"

    override val method: HttpMethod = HttpMethod.GET

    override val path: String = "api/v1/orders/by-payment-url"

    override val category: ApiCategory = ApiCategory.READ

    // The header map comes from withOAuthToken only when the DTO carries a token; with no token,
    // no extra headers are sent.
    override val additionalHeaders: Map<String, String>
        get() = getOrderByUrlRequestDto.oAuthToken?.let { withOAuthToken(emptyMap(), it) } ?: emptyMap()

    // Only queryParams is encoded, not the whole DTO that also holds the token.
    override fun body(): JsonObject? = Json.encodeToJsonElement(getOrderByUrlRequestDto.queryParams).jsonObject
}
