/*
 * Checks FinancialAmount through its public surface. Construction rejects a negative value, and
 * subtraction either returns null or clamps at zero. Equality and hashing ignore scale, and the
 * value comes back unchanged from both a Parcel and JSON. Formatting is tried with a Locale and
 * with a language tag, and Robolectric supplies a working Parcel.
 */
package com.yandex.pay.inapps.core.finances

import amount.FinancialAmountSerializer
import android.os.Parcel
import java.math.BigDecimal
import java.util.Locale
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payment.validation.ValidationException

@RunWith(RobolectricTestRunner::class)
class FinancialAmountTest {

    @Test
    fun `amounts are never negative`() {
        assertThrows(ValidationException.NegativeAmountException::class.java) { FinancialAmount("-0.01") }
        val five = FinancialAmount("5")
        val seven = FinancialAmount("7")
        assertNull(five.minusOrNull(seven))
        // Subtracting 7 from 5 would give -2, so minusOrNull returns null and minusClamped gives
        // zero, while 7 minus 5 stays 2.
        assertEquals(FinancialAmount.zero, five.minusClamped(seven))
        assertEquals(FinancialAmount("2"), seven.minusClamped(five))
    }

    @Test
    fun `scale does not tell amounts apart`() {
        val a = FinancialAmount("1.0")
        val b = FinancialAmount(BigDecimal("1.00"))
        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())
        assertEquals(0, a.compare(b))
        // Zero at scale 0 and zero at scale 3 must hash alike, or equal amounts would land in
        // different hash buckets.
        assertEquals(FinancialAmount("0").hashCode(), FinancialAmount("0.000").hashCode())
    }

    @Test
    fun `an amount survives a parcel and json unchanged`() {
        val amount = FinancialAmount("1234.50")
        val parcel = Parcel.obtain()
        amount.writeToParcel(parcel, 0)
        // The position is rewound so that CREATOR reads from the start of what writeToParcel
        // wrote. The string keeps the scale, "1234.50" and not "1234.5", and JSON stores it the
        // same way as a quoted string.
        parcel.setDataPosition(0)
        assertEquals("1234.50", FinancialAmount.CREATOR.createFromParcel(parcel).toString())
        parcel.recycle()

        val json = Json.encodeToString(FinancialAmountSerializer(), amount)
        assertEquals("\"1234.50\"", json)
        assertEquals(amount, Json.decodeFromString(FinancialAmountSerializer(), json))
    }

    @Test
    fun `formatting shows the currency and drops a zero fraction`() {
        assertEquals("$1,234.50", FinancialAmount("1234.50").formatWithLocale(Locale.US, "USD"))
        // A zero fraction is dropped, so 1234.00 prints as "$1,234", while 1234.50 keeps its
        // cents.
        assertEquals("$1,234", FinancialAmount("1234.00").formatWithLanguageTag("en-US", "USD"))
    }
}
