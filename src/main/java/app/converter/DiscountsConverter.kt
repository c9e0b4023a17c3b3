/*
 * Turns a cart's discount DTOs into discounts; a cart without discounts has none.
 */
package app.converter

import app.cart.Discount
import network.models.DiscountDto

class DiscountsConverter {
    fun convert(from: List<DiscountDto>?): List<Discount> =
        from.orEmpty().map { Discount(discountId = it.discountId, amount = it.amount, description = it.description) }
}
