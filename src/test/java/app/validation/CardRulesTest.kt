/*
 * Checks the card-input rules: number validity and completeness, expiry parsing and validity
 * against a fixed current month, and security-code length and name for each network. It also
 * checks the formatters that group typed numbers and pad the expiry month. ValidationFacade takes
 * a calendar supplier, so the date rules here never depend on the real clock.
 */
package app.validation

import android.text.SpannableStringBuilder
import app.cardformat.CardNumberFormatter
import app.cardformat.ExpirationDateFormatter
import app.cardformat.ExpirationDateParser
import app.cardformat.SecurityCodeTypeStringFacade
import card.input2.CardNumber
import card.input2.Cvv
import card.input2.ExpiryDate
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import strings.CoreStrings

/**
 * Robolectric is needed because SpannableStringBuilder is an Android class, which the plain JVM
 * stubs cannot run.
 */
@RunWith(RobolectricTestRunner::class)
class CardRulesTest {

    // "Now" is March 2026.
    private val rules = ValidationFacade { Calendar.getInstance().apply { set(2026, Calendar.MARCH, 15) } }

    /**
     * The text is wrapped exactly as typed. The rules are expected to accept spaces between groups
     * but not dashes.
     */
    private fun number(text: String) = CardNumber(text)

    @Test
    fun `a card number passes with its network's length and a right checksum`() {
        // The three passing numbers differ in prefix and length: 16 digits starting with 4, 16
        // starting with 22, and 15 starting with 37.
        assertTrue(rules.isCardNumberValid(number("4111 1111 1111 1111")))
        assertTrue(rules.isCardNumberValid(number("2200000000000004")))
        assertTrue(rules.isCardNumberValid(number("378282246310005")))
        // One digit off: the checksum fails.
        assertFalse(rules.isCardNumberValid(number("4111 1111 1111 1112")))
        // 17 digits: a length that Mastercard does not have.
        assertFalse(rules.isCardNumberValid(number("5555 5555 5555 5557 4")))
        // Empty input must return false rather than throw.
        assertFalse(rules.isCardNumberValid(number("")))
        // These are the same digits as the first passing number, but dashes as separators make it
        // fail.
        assertFalse(rules.isCardNumberValid(number("4111-1111-1111-1111")))
    }

    @Test
    fun `a number is complete once it can grow no longer or already passes`() {
        // A wrong 16-digit Mastercard can't grow: it is complete, so its error shows; a wrong Visa may
        // still grow to 19 digits.
        val complete = mapOf(
            "4111 1111" to false,
            "4111 1111 1111 1111" to true,
            "5555 5555 5555 5555" to true,
            "4111 1111 1111 1112" to false,
        )
        // The input text is the assertion message, so a failing case names its number.
        complete.forEach { (text, expected) -> assertEquals(text, expected, rules.isCardNumberCompleted(number(text))) }
    }

    @Test
    fun `the expiry is read as MMYY and passes from the current month on`() {
        // The parser takes MM then YY: "1230" is December 2030, and the slash in "03/26" is
        // skipped.
        val parser = ExpirationDateParser()
        assertEquals(ExpiryDate.Filled(12, 2030), parser.parse("1230"))
        assertEquals(ExpiryDate.Filled(3, 2026), parser.parse("03/26"))
        // Three digits, or a letter among the four, give Empty instead of a partial date.
        assertEquals(ExpiryDate.Empty, parser.parse("123"))
        assertEquals(ExpiryDate.Empty, parser.parse("12a0"))

        // "0326" is the same month as the fixed March 2026, so the current month still passes;
        // "0226" is one month earlier and fails.
        assertTrue(rules.isExpirationDateValid(parser.parse("0326")))
        assertFalse(rules.isExpirationDateValid(parser.parse("0226")))
        // Month 13 and month 00 fail. "0030" fails only on its month, since 2030 is ahead.
        assertFalse(rules.isExpirationDateValid(parser.parse("1325")))
        assertFalse(rules.isExpirationDateValid(parser.parse("0030")))
        assertFalse(rules.isExpirationDateValid(ExpiryDate.Empty))
        assertFalse(rules.isExpirationDateCompleted(ExpiryDate.Empty))
    }

    @Test
    fun `the security code has the length and name of the card's network`() {
        // These are a 16-digit number starting with 4 and a 15-digit number starting with 37,
        // whose code lengths differ.
        val visa = number("4111 1111 1111 1111")
        val amex = number("3782 822463 10005")
        // The first network takes exactly 3 digits and the second exactly 4. A letter fails even
        // at the right length.
        assertTrue(rules.isCvvValid(Cvv("123"), visa))
        assertFalse(rules.isCvvValid(Cvv("1234"), visa))
        assertFalse(rules.isCvvValid(Cvv("12a"), visa))
        assertTrue(rules.isCvvValid(Cvv("1234"), amex))
        assertFalse(rules.isCvvValid(Cvv("123"), amex))

        val names = SecurityCodeTypeStringFacade()
        assertEquals(CoreStrings.CVV2, names.getSecurityCodeType(visa))
        assertEquals(CoreStrings.CID, names.getSecurityCodeType(amex))
        // A four-digit prefix is enough to pick the code's name, so "5555" and "2201" need no full
        // number.
        assertEquals(CoreStrings.CVC2, names.getSecurityCodeType(number("5555")))
        assertEquals(CoreStrings.CVP2, names.getSecurityCodeType(number("2201")))
    }

    @Test
    fun `typed numbers are grouped by their network and refused past its length`() {
        val formatter = CardNumberFormatter()
        // Groups are 4-4-4-4 for a 16-digit number and 4-6-5 for the 15-digit one. A partial input
        // keeps its existing grouping.
        assertEquals("4111 1111 1111 1111", formatter.format("4111111111111111"))
        assertEquals("4111 11", formatter.format("4111 11"))
        assertEquals("3782 822463 10005", formatter.format("378282246310005"))
        // null means the edit is refused: a 16th digit exceeds the 15 digits of its network, and a
        // letter is never allowed.
        assertNull(formatter.format("3782822463100051"))
        assertNull(formatter.format("4111a"))
        assertEquals("", formatter.format(""))
    }

    @Test
    fun `a first expiry digit that starts no month gets a leading zero`() {
        val formatter = ExpirationDateFormatter()
        // The formatter edits the Editable in place, so the result is read back from the same
        // builder.
        val typed = SpannableStringBuilder("5")
        formatter.format(typed, isDelete = false)
        // A first digit of 5 cannot begin a month from 01 to 12, so it becomes "05". A 1 could
        // begin 10, 11 or 12, so it stays.
        assertEquals("05", typed.toString())
        val month = SpannableStringBuilder("1")
        formatter.format(month, isDelete = false)
        assertEquals("1", month.toString())
        val deleted = SpannableStringBuilder("5")
        // No zero is added on delete, so the field can be cleared back to a lone digit.
        formatter.format(deleted, isDelete = true)
        assertEquals("5", deleted.toString())
    }
}
