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
    val items: List<CartItemDto>,
    val total: CartTotalDto? = null,
    @SerialName("cart_id") val cartId: CartId? = null,
    @SerialName("external_id") val externalId: ExternalId? = null,
    val coupons: List<CouponDto>? = null,
    val discounts: List<DiscountDto>? = null,
    val measurements: Measurements? = null
)
