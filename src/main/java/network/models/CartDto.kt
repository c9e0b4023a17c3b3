/*
 * Carries a cart for kotlinx serialization, mapping the cart_id and external_id keys to camelCase
 * properties.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only items has no default, so decoding fails without it, while other absent keys give null.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.CartDto")
data class CartDto(
    val items: List<CartItem>,
    val total: CartTotal? = null,
    @SerialName("cart_id") val cartId: CartId? = null,
    @SerialName("external_id") val externalId: ExternalId? = null,
    val coupons: List<Coupon>? = null,
    val discounts: List<Discount>? = null,
    val measurements: Measurements? = null
)
