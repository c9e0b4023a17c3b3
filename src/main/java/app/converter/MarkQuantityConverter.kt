/*
 * Copies a receipt line's mark quantity; none stays none.
 */
package app.converter

import network.models.MarkQuantityDto
import receipt.MarkQuantity

class MarkQuantityConverter {
    fun convert(from: MarkQuantityDto?): MarkQuantity? =
        from?.let { MarkQuantity(numerator = it.numerator, denominator = it.denominator) }
}
