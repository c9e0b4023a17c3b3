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
import network.base.ApiCategory
import network.base.ApiRequest
import network.models.ContactDto

class CreateContactRequest(
    private val contactDto: ContactDto,
) : ApiRequest() {

    override val method: HttpMethod = HttpMethod.POST

    override val category: ApiCategory = ApiCategory.User

    override val name: String = EVENT_NAME

    override val path: String get() {
        return "api/v1/contacts"
    }

    override fun body(): JsonObject? {
        return Json.encodeToJsonElement(contactDto).jsonObject
    }

    private companion object {
        const val EVENT_NAME = "create_user_contact"
    }
}
