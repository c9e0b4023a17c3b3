/*
 * Describes a write-category POST that starts a payment transaction for an order, placing the
 * order's id (the purchase token) in the path and sending the DTO as JSON.
 */
package app.request

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest
import network.models.StartTrxRequestDto

class StartTrxRequest(
    orderId: String,
    private val request: StartTrxRequestDto,
) : ApiRequest() {
    override val name: String = "start_transaction"

    override val method: HttpMethod = HttpMethod.POST

    override val path: String = "api/v1/orders/$orderId/transactions"

    override val category: ApiCategory = ApiCategory.WRITE

    override fun body(): JsonObject? = Json.encodeToJsonElement(request).jsonObject
}
