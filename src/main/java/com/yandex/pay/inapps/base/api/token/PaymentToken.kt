/*
 * Wraps a token string with equality and hashing based on its value and a toString that returns
 * the raw value. It can be sent through kotlinx.serialization, or through a Parcel as a single
 * string.
 */
package com.yandex.pay.inapps.base.api.token

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
public class PaymentToken(private val value: String) : Parcelable {

    /**
     * Two tokens are equal exactly when their strings are equal, which matches hashCode below, so
     * tokens work correctly as map or set keys.
     */
    override fun equals(other: Any?): Boolean {
        return other is PaymentToken &&
                this.value == other.value
    }

    override fun hashCode(): Int =
        value.hashCode()

    override fun toString(): String =
        value

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    public companion object {

        @JvmField
        public val CREATOR: Parcelable.Creator<PaymentToken> = object : Parcelable.Creator<PaymentToken> {
            override fun createFromParcel(parcel: Parcel): PaymentToken {
                return PaymentToken(
                    value = parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<PaymentToken?> {
                return arrayOfNulls(size)
            }
        }

    }


}
