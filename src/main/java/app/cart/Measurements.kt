/*
 * The size and weight of a cart or a product, for delivery.
 */
package app.cart

data class Measurements(
    val weight: Float?,
    val height: Float?,
    val length: Float?,
    val width: Float?,
)
