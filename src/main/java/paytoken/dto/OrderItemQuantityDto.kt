/*
 * Carries an item's required count and an optional label, which defaults to null when omitted.
 */
package paytoken.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.paytoken.OrderItemQuantityDto")
data class OrderItemQuantityDto(
    val count: Int,
    val label: String? = null,
)
