/*
 * Reads a typed expiry, MMYY or MM/YY: four digits make a date in this century, anything else is
 * not a date yet.
 */
package app.cardformat

import card.input2.ExpiryDate

class ExpirationDateParser {

    fun parse(text: String): ExpiryDate {
        val digits = text.filter { it.isDigit() }
        if (digits.length != 4 || digits.length != text.count { it != '/' }) return ExpiryDate.Empty
        return ExpiryDate.Filled(month = digits.take(2).toInt(), year = 2000 + digits.takeLast(2).toInt())
    }
}
