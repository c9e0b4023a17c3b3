/*
 * Inline wrapper around an order id string, serialized under its fixed SerialName.
 */
package order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@JvmInline
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.order.CheckoutOrderId")
value class CheckoutOrderId(val value: String)
