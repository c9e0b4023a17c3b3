/*
 * Reads the user's contacts.
 */
package app.contacts2

import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest

/**
 * Every field is a fixed override, so each instance describes the same request.
 */
class ContactListRequest : ApiRequest() {
    override val name: String = "get_user_contacts"
    override val method: HttpMethod = HttpMethod.GET
    override val path: String = "api/v1/contacts"
    /**
     * Filed under the User category, where the package's other requests use READ.
     */
    override val category: ApiCategory = ApiCategory.User
}
