/*
 * Describes an authenticated POST that creates a user contact. The contact DTO is serialized into
 * a JSON object and sent as the body to api/v1/contacts, and the request is tagged with the event
 * name create_user_contact.
 */
package app.contacts2

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import network.HttpMethod
import network.api.ApiCategory
import network.api.ApiRequest
import network.models.ContactDto

internal class CreateContactRequest(
    private val contactDto: ContactDto,
) : ApiRequest() {

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    override fun getAuthMode(): ApiCategory = ApiCategory.User

    override fun getEventName(): String = EVENT_NAME

    override fun getPath(): String {
        return "api/v1/contacts"
    }

    override fun getBody(): JsonObject? {
        return Json.encodeToJsonElement(contactDto).jsonObject
    }

    private companion object {
        const val EVENT_NAME = "create_user_contact"
    }
}
