/*
 * The checks of a new card's fields. A number passes with a length its network allows and a right
 * Luhn checksum; it is complete once it can grow no longer or already passes. An expiry passes with
 * a month 1-12 not before the current month; a security code with its network's length in digits.
 */
package app.validation

import app.cardformat.CardNetworks
import card.input2.CardNumber
import card.input2.Cvv
import card.input2.ExpiryDate
import java.util.Calendar

class ValidationFacade(
    private val now: () -> Calendar = { Calendar.getInstance() },
) {

    private fun CardNumber.digits() = value.replace(" ", "")

    fun isCardNumberValid(cardNumber: CardNumber): Boolean {
        val digits = cardNumber.digits()
        return digits.isNotEmpty() && digits.all { it.isDigit() } &&
            digits.length in CardNetworks.patternOf(digits).validLengths && CardNetworks.passesLuhn(digits)
    }

    fun isCardNumberCompleted(cardNumber: CardNumber): Boolean {
        val digits = cardNumber.digits()
        return digits.length >= CardNetworks.patternOf(digits).validLengths.max() || isCardNumberValid(cardNumber)
    }

    fun isExpirationDateValid(expiryDate: ExpiryDate): Boolean {
        if (expiryDate !is ExpiryDate.Filled || expiryDate.month !in 1..12) return false
        val today = now()
        val current = today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH) + 1
        return expiryDate.year * 12 + expiryDate.month >= current
    }

    fun isExpirationDateCompleted(expiryDate: ExpiryDate): Boolean = expiryDate is ExpiryDate.Filled

    fun isCvvValid(cvv: Cvv, cardNumber: CardNumber): Boolean {
        val length = CardNetworks.patternOf(cardNumber.digits()).cvvLength
        return cvv.value.length == length && cvv.value.all { it.isDigit() }
    }
}
