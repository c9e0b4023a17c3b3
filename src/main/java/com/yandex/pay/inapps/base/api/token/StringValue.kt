/*
 * Base of the payment token's values that are one string on the wire, such as the gateway and
 * the merchant's id there: they are written to a Parcel as that string.
 */
package com.yandex.pay.inapps.base.api.token

import android.os.Parcel
import android.os.Parcelable

public abstract class StringValue(private val value: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    public companion object {
        public inline fun <reified T> creator(crossinline make: (String) -> T): Parcelable.Creator<T> =
            object : Parcelable.Creator<T> {
                override fun createFromParcel(parcel: Parcel): T = make(parcel.readString()!!)

                override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
            }
    }
}
