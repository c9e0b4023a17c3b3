/*
 * Holds an order total: a required amount and an optional label that defaults to null.
 */
package paytoken.dto

import com.yandex.pay.inapps.core.finances.FinancialAmount
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.paytoken.OrderTotalDto")
data class OrderTotalDto(
    val amount: FinancialAmount,
    val label: String? = null,
)
