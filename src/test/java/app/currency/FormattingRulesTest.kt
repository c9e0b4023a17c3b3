/*
 * Pins how CurrencyFormatter.format handles fraction digits, and two string helpers,
 * toBigDecimalOrZero and replaceCharAt.
 */
package app.currency

import app.util.replaceCharAt
import app.util.toBigDecimalOrZero
import java.math.BigDecimal
import java.util.Currency
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test

class FormattingRulesTest {

    private val usd = Currency.getInstance("USD")

    @Test
    fun `whole amounts drop their fraction digits, others keep them unless forced`() {
        assertEquals("$12", CurrencyFormatter.format(usd, Locale.US, BigDecimal("12.00"), false))
        assertEquals("$12.50", CurrencyFormatter.format(usd, Locale.US, BigDecimal("12.50"), false))
        // With the last flag true, 12.40 also prints as $12, dropping a non-zero fraction.
        assertEquals("$12", CurrencyFormatter.format(usd, Locale.US, BigDecimal("12.40"), true))
    }

    @Test
    fun `unparsable amounts read as zero`() {
        assertEquals(BigDecimal("10.05"), "10.05".toBigDecimalOrZero())
        // A comma decimal separator does not parse and gives zero, as does the empty string.
        assertEquals(BigDecimal.ZERO, "10,05".toBigDecimalOrZero())
        assertEquals(BigDecimal.ZERO, "".toBigDecimalOrZero())
    }

    @Test
    fun `a separator is inserted only where it is missing`() {
        assertEquals("1234 5678", "12345678".replaceCharAt(' ', 4))
        // A space already at index 4 is kept, not doubled.
        assertEquals("1234 5678", "1234 5678".replaceCharAt(' ', 4))
    }
}
