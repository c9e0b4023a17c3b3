/*
 * Reads the banks that take SBP payments, with the ids of the popular ones.
 */
package app.bank

import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest

class AvailableBanksRequest : ApiRequest() {
    override val name: String = "get_sbp_banks"
    override val method: HttpMethod = HttpMethod.GET
    override val path: String = "api/mobile/v1/sbp/banks"
    override val category: ApiCategory = ApiCategory.READ
}
