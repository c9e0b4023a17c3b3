/*
 * Describes the POST that asks to resend the TFA code for a split transaction. Unlike the submit
 * request, it overrides no body.
 */
package app.transaction.split

import network.base.ApiCategory
import network.base.ApiRequest
import network.HttpMethod

/**
 * Запрос на повторную отправку OTP-кода для split-платежа.
 *
 * endpoint: POST /api/v1/transactions/{txId}/operations/split_tfa_retry_init_challenge
 */
class SplitTfaResendRequest(
    transactionId: String,
) : ApiRequest() {

    override val name: String = "split_resend_tfa_code"

    override val method: HttpMethod = HttpMethod.POST

    /**
     * The path has the same shape as the submit request and differs only in its last segment.
     */
    override val path: String =
        "api/v1/transactions/$transactionId/operations/split_tfa_retry_init_challenge"

    override val category: ApiCategory = ApiCategory.Default
}
