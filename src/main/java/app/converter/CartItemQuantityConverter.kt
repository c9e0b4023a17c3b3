/*
 * Copies a quantity DTO's count, available and label into CartItemQuantity, where the label
 * becomes type.
 */
package app.converter

import app.cart.CartItemQuantity
import network.models.CardItemQuantityDto

class CartItemQuantityConverter {

    fun toCartItemQuantity(from: CardItemQuantityDto): CartItemQuantity =
        CartItemQuantity(
            count = from.count,
            available = from.available,
            type = from.label
        )

}
