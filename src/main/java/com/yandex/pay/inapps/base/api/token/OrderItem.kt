/*
 * Flattens an order line (label, amount, optional type and optional quantity) into an Android
 * Parcel and rebuilds it through CREATOR, which must read the fields in exactly the order
 * writeToParcel writes them. Enums are sent as their name strings and restored with valueOf, so a
 * name the reading side does not know throws IllegalArgumentException.
 */
package com.yandex.pay.inapps.base.api.token

import android.os.Parcel
import android.os.Parcelable
import com.yandex.pay.inapps.core.finances.FinancialAmount
import enums.OrderItemType

public class OrderItem(
    private val label: String,
    private val amount: FinancialAmount,
    private val type: OrderItemType?,
    private val quantity: OrderItemQuantity?

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(label)
        out.writeParcelable(amount, flags)
        // A 0/1 flag tells whether the optional value follows
        if (type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Because the type is sent by name rather than by ordinal, reordering the
            // OrderItemType constants keeps the format, but renaming one does not.
            out.writeString(type.name)
        }
        if (quantity == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Quantity is written inline rather than through writeParcelable, so no class name
            // comes before it, and the reader must call OrderItemQuantity.CREATOR directly.
            quantity.writeToParcel(out, flags)
        }
    }

    public companion object {

        @JvmField
        public val CREATOR: Parcelable.Creator<OrderItem> = object : Parcelable.Creator<OrderItem> {
            override fun createFromParcel(parcel: Parcel): OrderItem {
                return OrderItem(
                   label =  parcel.readString()!!,
                   amount = parcel.readParcelable<FinancialAmount>(OrderItem::class.java.classLoader)!!,
                    type = if (parcel.readInt() == 0) null else OrderItemType.valueOf(parcel.readString()!!),
                            quantity = if (parcel.readInt() == 0) null else OrderItemQuantity.CREATOR.createFromParcel(parcel)
                    )
                }

            override fun newArray(size: Int): Array<OrderItem?> {
                return arrayOfNulls(size)
            }
        }

        }


}
