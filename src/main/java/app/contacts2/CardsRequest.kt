/*
 * Reads the user's payment methods: bound cards and SBP tokens.
 */
package app.contacts2

import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest

class CardsRequest : ApiRequest() {
    override val name: String = "get_payment_methods"
    override val method: HttpMethod = HttpMethod.GET
    override val path: String = "api/mobile/v1/payment_methods"
    override val category: ApiCategory = ApiCategory.READ
}
