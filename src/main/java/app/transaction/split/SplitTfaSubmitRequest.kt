/*
 * Describes the POST request that submits a TFA code for a split transaction. ApiRequest consumes
 * the action name, method, path, response category and body declared here. The transaction id is
 * used only to build the path, which is fixed when the request is constructed.
 */
package app.transaction.split

import network.base.ApiCategory
import network.base.ApiRequest
import app.transaction.model.RequestBody
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import network.HttpMethod

/**
 * Запрос на проверку OTP-кода для split-платежа.
 *
 * endpoint: POST /api/v1/transactions/{txId}/operations/split_tfa_submit_challenge
 */
class SplitTfaSubmitRequest(
    transactionId: String,
    private val request: RequestBody,
) : ApiRequest() {

    override val name: String = "split_check_tfa_code"

    override val method: HttpMethod = HttpMethod.POST

    override val path: String =
        "api/v1/transactions/$transactionId/operations/split_tfa_submit_challenge"

    override val category: ApiCategory = ApiCategory.Default

    /**
     * This is a getter, so request is encoded again on each read; jsonObject throws if the encoded
     * value is not a JSON object.
     */
    override fun body(): JsonObject = Json.encodeToJsonElement(request).jsonObject
}
