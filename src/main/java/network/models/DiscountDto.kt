/*
 * Serializable discount record that maps the snake_case JSON keys to an id, a FinancialAmount and
 * a description.
 */
package network.models

import com.yandex.pay.inapps.core.finances.FinancialAmount
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DiscountDto(
    @SerialName("discount_id") val discountId: String,
    @SerialName("amount") val amount: FinancialAmount,
    @SerialName("description") val description: String,
)
