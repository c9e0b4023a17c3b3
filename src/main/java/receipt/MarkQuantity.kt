/*
 * The share of a marked good a receipt line covers: numerator over denominator.
 */
package receipt

data class MarkQuantity(
    val numerator: Int,
    val denominator: Int,
)
