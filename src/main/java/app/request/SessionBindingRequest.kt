/*
 * Describes a write-category POST that creates a session binding under one order, placing the
 * order identifier in the path and sending the DTO as JSON.
 */
package app.request

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest
import network.models.SessionBindingRequestDto

class SessionBindingRequest(
    orderId: String,
    private val request: SessionBindingRequestDto
) : ApiRequest() {
    override val name: String = "session_binding"

    override val method: HttpMethod = HttpMethod.POST

    override val path: String = "api/v1/orders/$orderId/session-bindings"

    override val category: ApiCategory = ApiCategory.WRITE

    override fun body(): JsonObject? = Json.encodeToJsonElement(request).jsonObject
}
