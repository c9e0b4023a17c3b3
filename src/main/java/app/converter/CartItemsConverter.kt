/*
 * Maps each CartItemDto to a CartItem, using CartItemQuantityConverter for the quantity,
 * Measurements for measurements and ReceiptConverter for the receipt, while title, type and every
 * price are copied unchanged.
 */
package app.converter

import app.cart.CartItem
import network.models.CartItemDto

class CartItemsConverter(
    private val cartItemQuantityConverter: CartItemQuantityConverter,
    private val measurementsConverter: Measurements,
    private val receiptConverter: ReceiptConverter
) {

    /**
     * The output keeps the input's order and length, so an empty list gives an empty list.
     */
    fun toCartItems(from: List<CartItemDto>): List<CartItem> =
        from.map { cartItemDto ->
            CartItem(
                productId = cartItemDto.getProductId(),
                quantity = cartItemQuantityConverter
                    .toCartItemQuantity(cartItemDto.getQuantity()),
                total = cartItemDto.getTotal(),
                itemType = cartItemDto.getType(),
                title = cartItemDto.getTitle(),
                subtotal = cartItemDto.getSubtotal(),
                discountedUnitPrice = cartItemDto.getDiscountedUnitPrice(),
                unitPrice = cartItemDto.getUnitPrice(),
                measurements = measurementsConverter.convert(cartItemDto.getMeasurements()),
                receipt = receiptConverter.convert(cartItemDto.getReceipt())
            )
        }

}
