/*
 * The order a payment token is made for: its id, total and, when given, its items.
 */
package com.yandex.pay.inapps.base.api.token

import android.os.Parcel
import android.os.Parcelable
import com.yandex.pay.inapps.core.finances.FinancialAmount

public class Order(
    private val id: String,
    private val total: FinancialAmount,
    private val items: List<OrderItem>?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeParcelable(total, flags)
        // A count of -1 stands for no item list, as against an empty one.
        out.writeInt(items?.size ?: -1)
        items?.forEach { it.writeToParcel(out, flags) }
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<Order> = object : Parcelable.Creator<Order> {
            override fun createFromParcel(parcel: Parcel): Order = Order(
                id = parcel.readString()!!,
                total = parcel.readParcelable<FinancialAmount>(Order::class.java.classLoader)!!,
                items = parcel.readInt().takeIf { it >= 0 }?.let { size ->
                    List(size) { OrderItem.CREATOR.createFromParcel(parcel) }
                },
            )

            override fun newArray(size: Int): Array<Order?> = arrayOfNulls(size)
        }
    }
}
