/*
 * Parcels a count and an optional unit string, in that order. writeString and readString carry
 * null themselves, so unit needs no presence flag, unlike the optional fields in OrderItem.
 * OrderItem calls this writeToParcel inline, so these two fields must stay in this order.
 */
package com.yandex.pay.inapps.base.api.token

import android.os.Parcel
import android.os.Parcelable

public class OrderItemQuantity(
    private val count: Int,
    private val unit: String?,

    ) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(count)
        out.writeString(unit)
    }

    public companion object {

        @JvmField
        public val CREATOR: Parcelable.Creator<OrderItemQuantity> = object : Parcelable.Creator<OrderItemQuantity> {
                override fun createFromParcel(parcel: Parcel): OrderItemQuantity {
                    return OrderItemQuantity(
                        count = parcel.readInt(),
                        unit = parcel.readString()
                    )
        }

            override fun newArray(size: Int): Array<OrderItemQuantity?> {
                return arrayOfNulls(size)
            }
        }

    }

}
