/*
 * Rows of the cart list: one cart line, or a placeholder row shown while the cart loads.
 */
package app.ui.adapter

import app.cart.CartItem

internal data class CartItemModel(val item: CartItem)

internal object EmptyModel
