/*
 * Wraps a BigDecimal that the value constructors keep non-negative, compares and hashes it
 * regardless of scale, and formats it through CurrencyFormatter. Subtraction gives either null or
 * zero instead of a negative amount. For Parcelable the value travels as its string form:
 * writeAmount writes it and readFromParcel reads it back through AmountParser, so the two must
 * stay in step.
 */
package com.yandex.pay.inapps.core.finances

import amount.FinancialAmountSerializer
import android.os.Parcel
import android.os.Parcelable
import app.currency.CurrencyFormatter
import java.math.BigDecimal
import java.util.Currency
import java.util.Locale
import kotlinx.serialization.Serializable
import amount.parser.AmountParser
import payment.validation.ValidationException.NegativeAmountException

@Suppress("TooGenericExceptionCaught", "SwallowedException")
@Serializable(with = FinancialAmountSerializer::class)
class FinancialAmount() : Parcelable, java.io.Serializable {
    /**
     * Assigned only in the constructors, so an instance does not change afterwards and the shared
     * zero can be reused; the no-arg constructor leaves it at zero without validation.
     */
    private var value: BigDecimal = BigDecimal.ZERO

    constructor(amount: String) : this() {
        // A malformed string fails here with NumberFormatException before the sign check runs.
        value = amount.toBigDecimal()
        validateNonNegative()
    }

    constructor(amount: BigDecimal) : this() {
        value = amount
        validateNonNegative()
    }

    private fun validateNonNegative() {
        if (value < BigDecimal.ZERO) {
            throw NegativeAmountException()
        }
    }

    override operator fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is FinancialAmount) return false
        // compareTo ignores scale, so 1.0 and 1.00 are equal here, although BigDecimal.equals
        // would say they differ.
        return value.compareTo(other.value) == 0
    }

    fun compare(second: FinancialAmount): Int {
        // Uses the same scale-free ordering as equals, so compare returns 0 exactly when equals is
        // true.
        return if (value > second.value) {
            1
        } else if (value < second.value) {
            -1
        } else 0
    }

    override fun hashCode(): Int {
        // Scale is ignored so that amounts equal by equals() share a hash code
        return if (value.signum() == 0) 0 else value.stripTrailingZeros().hashCode()
    }

    fun getValue(): BigDecimal {
        return value
    }

    fun minusOrNull(second: FinancialAmount): FinancialAmount? {
        return try {
            // Subtracting 7 from 5 gives -2, the constructor throws NegativeAmountException, and
            // the result is null.
            FinancialAmount(value.subtract(second.value))
        } catch (e: NegativeAmountException) {
            null
        }
    }

    fun minusClamped(second: FinancialAmount): FinancialAmount {
        val result = value.subtract(second.value)
        // The same 5 minus 7 case yields zero here instead, while 7 minus 5 yields 2.
        return if (result < BigDecimal.ZERO) {
            FinancialAmount(BigDecimal.ZERO)
        } else {
            FinancialAmount(result)
        }
    }

    fun getDecimal(): BigDecimal = value

    fun formatWithLanguageTag(
        localeTag: String,
        currencyCode: String,
        omitFraction: Boolean = false
    ): String {
        return CurrencyFormatter.format(
            currency = Currency.getInstance(currencyCode),
            locale = Locale.forLanguageTag(localeTag),
            amount = value,
            omitFraction = omitFraction
        )
    }

    fun formatWithLocale(
        locale: Locale,
        currencyCode: String,
        omitFraction: Boolean = false
    ): String {
        return CurrencyFormatter.format(
            currency = Currency.getInstance(currencyCode),
            locale = locale,
            amount = value,
            omitFraction = omitFraction
        )
    }

    fun formatWithCurrency(locale: Locale, currency: Currency, omitFraction: Boolean = false): String {
        return CurrencyFormatter.format(
            currency = currency,
            locale = locale,
            amount = value,
            omitFraction = omitFraction
        )
    }

    override fun toString(): String {
        return value.toString()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FinancialAmount> = ParcelCreator()

        val zero: FinancialAmount = FinancialAmount(BigDecimal.ZERO)

        fun readFromParcel(parcel: Parcel): FinancialAmount {
            // A null string from the parcel falls back to zero rather than failing.
            return parcel.readString()?.let {
                AmountParser.parse(it)
            } ?: FinancialAmount(BigDecimal.ZERO)
        }

        fun writeAmount(amount: FinancialAmount, parcel: Parcel, flags: Int) {
            // Writes the same text that toString gives, which readFromParcel later hands to
            // AmountParser.
            parcel.writeString(amount.getValue().toString())
        }
    }

    class ParcelCreator : Parcelable.Creator<FinancialAmount> {
        override fun createFromParcel(parcel: Parcel): FinancialAmount {
            return readFromParcel(parcel)
        }

        override fun newArray(size: Int): Array<FinancialAmount?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        writeAmount(this, dest, flags)
    }
}
