/*
 * Packs an order, its payment methods, optional required fields and the currency and country codes
 * into one Parcel, with each child's writeToParcel called inline instead of through
 * writeParcelable. CREATOR follows the write order step by step: the order, then the method count
 * and the methods, then a presence flag and the required fields, then the two code names. Because
 * the children are written without class headers, any change to a child's field order breaks
 * reading of the whole TokenData.
 */
package com.yandex.pay.inapps.base.api.token

import android.os.Parcel
import android.os.Parcelable
import app.settings.CountryCode
import app.settings.CurrencyCode

public class TokenData (
    private val order: Order,
    private val paymentMethods: List<PaymentMethod>,
    private val requiredFields: RequiredFields?,
    private val currencyCode: CurrencyCode,
    private val countryCode: CountryCode

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        order.writeToParcel(out, flags)
        // The size lets the reader run exactly that many PaymentMethod reads, and zero reads back
        // as an empty list.
        out.writeInt(paymentMethods.size)
        for (item in paymentMethods) {
            item.writeToParcel(out, flags)
        }
        // This uses the same 0/1 presence convention as OrderItem, so a null requiredFields costs
        // only one int.
        if (requiredFields == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            requiredFields.writeToParcel(out, flags)
        }
        // Both codes are sent by enum name, and on reading valueOf throws if a name is unknown.
        out.writeString(currencyCode.name)
        out.writeString(countryCode.name)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<TokenData> = object : Parcelable.Creator<TokenData> {
            override fun createFromParcel(parcel: Parcel): TokenData {
                return TokenData(
                    order = Order.CREATOR.createFromParcel(parcel),
                    paymentMethods = parcel.readInt().let { size ->
                        ArrayList<PaymentMethod>(size).apply {
                            repeat(size) {
                                // Each PaymentMethod reads exactly its own fields, so the next one
                                // starts where the previous one ended.
                                add(PaymentMethod.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    requiredFields = if (parcel.readInt() == 0) null else RequiredFields.CREATOR.createFromParcel(parcel),
                    currencyCode = CurrencyCode.valueOf(parcel.readString()!!),
                    countryCode = CountryCode.valueOf(parcel.readString()!!),
                )
            }

            override fun newArray(size: Int): Array<TokenData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
