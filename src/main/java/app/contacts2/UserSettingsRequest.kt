/*
 * Reads the user's saved settings: the chosen card, contacts, e-mail and onboarding flag.
 */
package app.contacts2

import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest

class UserSettingsRequest : ApiRequest() {
    override val name: String = "get_user_settings"
    override val method: HttpMethod = HttpMethod.GET
    override val path: String = "api/mobile/v1/user_settings"
    override val category: ApiCategory = ApiCategory.READ
}
