/*
 * Parses a string as BigDecimal, returning zero for any unparsable text.
 */
package app.util

import java.math.BigDecimal

fun String.toBigDecimalOrZero(): BigDecimal =
    try {
        BigDecimal(this)
    } catch (e: NumberFormatException) {
        BigDecimal.ZERO
    }
