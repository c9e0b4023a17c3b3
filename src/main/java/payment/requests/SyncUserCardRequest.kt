/*
 * Posts a user card sync to api/mobile/v1/sync_user_card carrying only a JSON body. It takes no
 * tokens, so its constructor is public and it has no headers() override, leaving the ApiRequest
 * default in place.
 */
package payment.requests

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest
import network.models.SyncUserCardRequestDto

class SyncUserCardRequest(
    private val body : SyncUserCardRequestDto
) : ApiRequest() {

    override val name = "sync_user_card"

    override val method = HttpMethod.POST

    override val path = "api/mobile/v1/sync_user_card"

    override val category = ApiCategory.Default

    override fun body(): JsonObject {
        // .jsonObject throws if the DTO does not encode to a JSON object.
        return Json.encodeToJsonElement(body).jsonObject
    }
}
