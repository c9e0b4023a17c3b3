/*
 * Flattens cart details into one CartItem list: products first, then services, then gifts, each
 * tagged with the details' currency code.
 */
package app.mapping

import app.cart.CartItem
import app.cart.ItemQuantity
import app.payment.details.CartDetails

internal fun CartDetails.toItems(): List<CartItem> {
    val currencyCode = currencyCode
    val productItems = cart.items.map { product ->
        CartItem.ProductItem(
            product.title ?: product.productId,
            product.total,
            currencyCode,
            ItemQuantity(product.quantity.count)
        )
    }
    // Null services or gifts contribute an empty list, so the result never fails on a cart without
    // them.
    val serviceItems = cart.services?.map { service ->
        CartItem.ServiceItem(service.id, service.amount, currencyCode)
    } ?: emptyList()
    val giftItems = cart.gifts?.map { gift ->
        CartItem.GiftItem(gift.id, gift.amount, currencyCode)
    } ?: emptyList()

    return productItems + serviceItems + giftItems
}
