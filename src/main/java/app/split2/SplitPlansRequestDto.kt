/*
 * Holds a merchant id, currency code and order amount as a serializable value whose JSON keys are
 * snake_case.
 */
package app.split2

import com.yandex.pay.inapps.core.finances.FinancialAmount
import app.settings.CurrencyCode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name, not this class's own package path, identifies the type when it is serialized
 * polymorphically.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.split.SplitPlansRequestDto")
data class SplitPlansRequestDto(
    @SerialName("merchant_id")
    val merchantId: String,
    @SerialName("currency_code")
    val currencyCode: CurrencyCode,
    @SerialName("order_amount")
    val orderAmount: FinancialAmount,
)
