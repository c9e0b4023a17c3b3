/*
 * Reads the signed-in user's name, uid, avatar and contact flags.
 */
package app.contacts2

import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest

class UserInfoRequest : ApiRequest() {
    override val name: String = "user_info"
    override val method: HttpMethod = HttpMethod.GET
    override val path: String = "api/mobile/v1/user_info"
    override val category: ApiCategory = ApiCategory.READ
}
