/*
 * Describes an authenticated DELETE for one contact. The id value is put straight into the path,
 * so id 42 gives api/v1/contacts/42.
 */
package app.contacts2

import network.HttpMethod
import network.api.ApiCategory
import network.api.ApiRequest
import network.models.ContactId

internal class DeleteContactRequest(
    private val contactId: ContactId,
) : ApiRequest() {

    override fun getHttpMethod(): HttpMethod = HttpMethod.DELETE

    override fun getAuthMode(): ApiCategory = ApiCategory.User

    override fun getEventName(): String = EVENT_NAME

    override fun getPath(): String {
        return "api/v1/contacts/${contactId.value}"
    }

    private companion object {
        const val EVENT_NAME = "delete_contact"
    }
}
