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
     * @param value price
     * @param forceWholeNumber price is shown without fraction digits
     */
    fun format(
        currency: Currency,
        locale: Locale,
        value: BigDecimal,
        forceWholeNumber: Boolean
    ): String {
        return NumberFormat.getCurrencyInstance(locale).apply {
            this.currency = currency
            if (value.isWholeNumber() || forceWholeNumber) {
                // For example, 12.00 shows no fraction digits, while 12.50 keeps the locale's
                // default.
                maximumFractionDigits = 0
            }
        }.format(value)
    }
}
