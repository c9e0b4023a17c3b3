/*
 * Describes a GET request for bank logos at a fixed relative path. Authentication is turned off at
 * construction, and the default response category is used.
 */
package app.bank.logos

import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest

class BankLogosRequest : ApiRequest({ includeAuth = false }) {

    override val name: String = "bank_logos"

    override val method: HttpMethod = HttpMethod.GET

    override val path: String = "web-api/mobile/v3/bank_logos"

    override val category: ApiCategory = ApiCategory.Default

}
