/*
 * Which of the payer's contact details the merchant asks for, for billing and for shipping.
 */
package com.yandex.pay.inapps.base.api.token

import android.os.Parcel
import android.os.Parcelable

public class RequiredFields(
    val billingEmail: Boolean,
    private val billingName: Boolean,
    val billingPhone: Boolean,
    private val shippingEmail: Boolean,
    private val shippingName: Boolean,
    private val shippingPhone: Boolean,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each flag goes out as one int, 1 or 0, in the order of the constructor's parameters;
     * createFromParcel reads six ints back in that same order, so the two lists must change
     * together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        listOf(billingEmail, billingName, billingPhone, shippingEmail, shippingName, shippingPhone)
            .forEach { out.writeInt(if (it) 1 else 0) }
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<RequiredFields> = object : Parcelable.Creator<RequiredFields> {
            override fun createFromParcel(parcel: Parcel): RequiredFields {
                // Any int other than 1 reads as false: the ints 1, 0, 1, 0, 0, 0 make billingEmail
                // and billingPhone true and the other four false.
                val flags = List(6) { parcel.readInt() == 1 }
                return RequiredFields(flags[0], flags[1], flags[2], flags[3], flags[4], flags[5])
            }

            override fun newArray(size: Int): Array<RequiredFields?> = arrayOfNulls(size)
        }
    }
}
