/*
 * Holds one decoded cart discount, with its id read from the "discount_id" key; all three fields
 * have no default, so a missing key fails decoding.
 */
package network.models

import com.yandex.pay.inapps.core.finances.FinancialAmount
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.DiscountCartDto")
data class DiscountCartDto(
    @SerialName("discount_id") val discountId: String,
    val amount: FinancialAmount,
    val description: String,
)
