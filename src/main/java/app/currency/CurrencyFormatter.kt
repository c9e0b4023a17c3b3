/*
 * Formats a BigDecimal amount as currency text for a locale, dropping fraction digits when the
 * amount is whole or when asked to.
 */
package app.currency

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Currency formatter
 */
object CurrencyFormatter {

    /**
     * Is whole number
     */
    private fun BigDecimal.isWholeNumber(): Boolean {
        // Uses compareTo so scale is ignored: 5.00 leaves remainder 0.00, which compareTo treats
        // as equal to ZERO though equals would not.
        return remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) == 0
    }

    /**
     * Format currency
     *
     * @param currency ISO 4217 currency
     * @param locale locale used for formatting
     * @param amount price
     * @param omitFraction price is shown without fraction digits
     */
    fun format(
        currency: Currency,
        locale: Locale,
        amount: BigDecimal,
        omitFraction: Boolean
    ): String {
        return NumberFormat.getCurrencyInstance(locale).apply {
            this.currency = currency
            if (amount.isWholeNumber() || omitFraction) {
                // For example, 12.00 shows no fraction digits, while 12.50 keeps the locale's
                // default.
                maximumFractionDigits = 0
            }
        }.format(amount)
    }
}
