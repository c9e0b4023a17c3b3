/*
 * Maps each CartItemDto to a CartItem, using CartItemQuantityConverter for the quantity,
 * Measurements for measurements and ReceiptConverter for the receipt, while title, type and every
 * price are copied unchanged.
 */
package app.converter

import app.cart.CartProduct
import network.models.CartItemDto

class CartItemsConverter(
    private val cartItemQuantityConverter: CartItemQuantityConverter,
    private val measurementsConverter: MeasurementsConverter,
    private val receiptConverter: ItemConverter
) {

    /**
     * The output keeps the input's order and length, so an empty list gives an empty list.
     */
    fun toCartItems(from: List<CartItemDto>): List<CartProduct> =
        from.map { cartItemDto ->
            CartProduct(
                productId = cartItemDto.productId,
                quantity = cartItemQuantityConverter
                    .toCartItemQuantity(cartItemDto.quantity),
                total = cartItemDto.total,
                itemType = cartItemDto.type,
                title = cartItemDto.title,
                subtotal = cartItemDto.subtotal,
                discountedUnitPrice = cartItemDto.discountedUnitPrice,
                unitPrice = cartItemDto.unitPrice,
                measurements = measurementsConverter.convert(cartItemDto.measurements),
                receipt = receiptConverter.convert(cartItemDto.receipt)
            )
        }

}
