/*
 * Describes a write-category PUT to the mobile user settings endpoint that sends the whole
 * UserSettingsDto as a JSON object body, keeping the default ApiRequest options.
 */
package app.request

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest
import network.models.UserSettingsDto

class SetUserSettingsRequest(
    private val userSettings: UserSettingsDto,
) : ApiRequest() {
    override val name: String = "set_user_settings"

    override val method: HttpMethod = HttpMethod.PUT

    override val path: String = "api/mobile/v1/user_settings"

    override val category: ApiCategory = ApiCategory.WRITE

    override fun body(): JsonObject? = Json.encodeToJsonElement(userSettings).jsonObject
}
