/*
 * Serializable order line item whose amount is kept as text.
 */
package paytoken.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * label and amount are required on decode, while type and quantity default to null.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.paytoken.OrderItemDto")
data class OrderItemDto(
    val label: String,
    val amount: String,
    val type: String? = null,
    val quantity: OrderItemQuantityDto? = null
)
