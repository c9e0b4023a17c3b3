/*
 * An order's cart as the backend keeps it: the products, the total, the cart's ids, coupons,
 * discounts and the parcel's measurements.
 */
package app.cart

import com.yandex.pay.inapps.core.finances.FinancialAmount
import network.models.CartId
import network.models.ExternalId

data class Cart(
    val items: List<CartProduct>,
    val total: FinancialAmount,
    val cartId: CartId?,
    val externalId: ExternalId?,
    val coupons: List<Coupon>,
    val discounts: List<Discount>,
    val measurements: Measurements?,
)
