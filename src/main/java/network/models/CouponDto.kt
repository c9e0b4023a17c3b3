/*
 * Holds a decoded coupon whose FinancialAmount value is required, while status and description
 * fall back to null when the JSON leaves them out.
 */
package network.models

import com.yandex.pay.inapps.core.finances.FinancialAmount
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.CouponDto")
data class CouponDto(
    val value: FinancialAmount,
    val status: String? = null, // todo что это?
    val description: String? = null,
)
