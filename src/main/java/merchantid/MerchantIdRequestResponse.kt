/*
 * Carries a merchant id together with its full payment URL and order token.
 */
package merchantid

import com.yandex.pay.inapps.base.api.MerchantId

internal data class MerchantIdRequestResponse(
    val merchantId: MerchantId,
    val fullPaymentUrl: String,
    val orderToken: String
)
