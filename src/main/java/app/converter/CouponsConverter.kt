/*
 * Turns a cart's coupon DTOs into coupons; a cart without coupons has none.
 */
package app.converter

import app.cart.Coupon
import network.models.CouponDto

class CouponsConverter {
    fun convert(from: List<CouponDto>?): List<Coupon> =
        from.orEmpty().map { Coupon(value = it.value, status = it.status, description = it.description) }
}
