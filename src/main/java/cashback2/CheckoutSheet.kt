/*
 * Decodes a checkout summary holding a merchant id, an optional order total and a currency code
 * string.
 */
package cashback2

import com.yandex.pay.inapps.core.finances.FinancialAmount
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.cashback.CheckoutSheet")
data class CheckoutSheet(
    @SerialName("merchant_id")
    val merchantId: String,
    @SerialName("order_total")
    val orderTotal: FinancialAmount? = null,
    @SerialName("currency_code")
    val currencyCode: String,
)
