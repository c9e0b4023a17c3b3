/*
 * Formats a typed card number: spaces where its network splits it. Input with anything but digits
 * and spaces, or longer than the network allows, is refused with null.
 */
package app.cardformat

class CardNumberFormatter {

    fun format(input: String): String? {
        val digits = input.replace(" ", "")
        if (digits.any { !it.isDigit() }) return null
        val pattern = CardNetworks.patternOf(digits)
        if (digits.length > pattern.validLengths.max()) return null
        return buildString {
            digits.forEachIndexed { index, c ->
                if (index in pattern.spaceIndexes) append(' ')
                append(c)
            }
        }
    }
}
