/*
 * Serializable order payload with a total and optional line items.
 */
package paytoken.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property orderId is written under the key id; items falls back to null when the input lacks it.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.paytoken.OrderDto")
data class OrderDto(
    @SerialName("id") val orderId: String,
    val total: OrderTotalDto,
    val items: List<OrderItemDto>? = null
)
