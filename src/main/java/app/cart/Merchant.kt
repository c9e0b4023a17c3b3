/*
 * The merchant that a cart belongs to, by the name shown above the cart.
 */
package app.cart

data class Merchant(val name: String)
