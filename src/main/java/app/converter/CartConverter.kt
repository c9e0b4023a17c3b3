/*
 * Assembles a Cart from a CartDto by giving items, total, coupons, discounts and measurements to
 * their own injected converters, while both ids are copied as they are.
 */
package app.converter

import app.cart.Cart
import network.models.CartDto

class CartConverter(
    private val cartItemsConverter: CartItemsConverter,
    private val cartTotalConverter: CartTotalConverter,
    private val measurementsConverter: MeasurementsConverter,
    private val couponsConverter: CouponsConverter,
    private val discountsConverter: DiscountsConverter
) {
    /**
     * requireNotNull throws IllegalArgumentException when the DTO has no total, so a cart is never
     * built without one.
     */
    fun toCart(from: CartDto) = Cart(
        items = cartItemsConverter.toCartItems(from.items),
        total = cartTotalConverter.toFinancialAmount(requireNotNull(from.total)),
        cartId = from.cartId,
        externalId = from.externalId,
        coupons = couponsConverter.convert(from.coupons),
        discounts = discountsConverter.convert(from.discounts),
        measurements = measurementsConverter.convert(from.measurements)
    )
}
