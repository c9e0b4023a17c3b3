/*
 * Describes an authenticated DELETE for one contact. The id value is put straight into the path,
 * so id 42 gives api/v1/contacts/42.
 */
package app.contacts2

import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest
import network.models.ContactId

class DeleteContactRequest(
    private val contactId: ContactId,
) : ApiRequest() {

    override val method: HttpMethod = HttpMethod.DELETE

    override val category: ApiCategory = ApiCategory.User

    override val name: String = EVENT_NAME

    override val path: String get() {
        return "api/v1/contacts/${contactId.value}"
    }

    private companion object {
        const val EVENT_NAME = "delete_contact"
    }
}
