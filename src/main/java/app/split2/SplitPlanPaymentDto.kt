/*
 * Describes one scheduled installment of a split plan: a typed amount, plus its date-time and
 * status kept as unparsed strings.
 */
package app.split2

import com.yandex.pay.inapps.core.finances.FinancialAmount
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.split.SplitPlanPaymentDto")
data class SplitPlanPaymentDto(
    val amount: FinancialAmount,
    @SerialName("datetime")
    val dateTime: String,
    val status: String,
)
