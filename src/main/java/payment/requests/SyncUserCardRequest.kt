/*
 * Posts a user card sync to api/mobile/v1/sync_user_card carrying only a JSON body. It takes no
 * tokens, so its constructor is public and it has no headers() override, leaving the ApiRequest
 * default in place.
 */
package payment.requests

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest
import network.models.SyncUserCardRequestDto

class SyncUserCardRequest(
    private val body : SyncUserCardRequestDto
) : ApiRequest() {

    private val methodName = "sync_user_card"

    private val httpMethod = HttpMethod.POST

    private val path = "api/mobile/v1/sync_user_card"

    private val config = ApiCategory.Default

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
        // .jsonObject throws if the DTO does not encode to a JSON object.
        return Json.encodeToJsonElement(body).jsonObject
    }
}
