/*
 * Serializable discounts payload: the maximum discount rate is kept as a string from
 * max_discount_rate, and per-method discounts come from by_payment_method_type.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.DiscountsDto")
data class DiscountsDto(
    @SerialName("max_discount_rate")
    val maxDiscountRate: String,
    @SerialName("by_payment_method_type")
    val discountsMethods: DiscountMethodsDto,
)
