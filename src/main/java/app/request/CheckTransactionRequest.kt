/*
 * Describes a read-category GET for one transaction, with the identifier inserted into the path as
 * given.
 */
package app.request

import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest

class CheckTransactionRequest(transactionId: String) : ApiRequest() {

    override val name = "check_transaction"

    override val method = HttpMethod.GET

    override val path = "api/v1/transactions/$transactionId"

    override val category: ApiCategory = ApiCategory.READ
}
