/*
 * How many of a product the cart holds, how many are available, and the unit's label.
 */
package app.cart

data class CartItemQuantity(
    val count: String,
    val available: String?,
    val type: String?,
)
