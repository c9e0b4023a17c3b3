/*
 * Holds the payment summary and parcels it by hand. writeToParcel writes the fields in a fixed
 * order, and the creator reads them back in that same order, so a change on one side must be
 * mirrored on the other. The optional split discount is preceded by an int presence flag. When the
 * discount is present, Discount writes its own fields inline rather than as a nested parcelable.
 * kotlinx serialization is a separate format and does not use this parcel layout.
 */
package com.yandex.pay.inapps.base.presentation.features.payment

import android.os.Parcel
import android.os.Parcelable
import app.settings.CurrencyCode
import com.yandex.pay.inapps.core.finances.FinancialAmount
import kotlinx.serialization.Serializable

/**
 * Сущность для хранения информации о сводке
 *
 * @param merchantName имя мерчанта
 * @param orderSum сумма заказа
 * @param currencyCode код валюты
 * @param splitDiscount скидка сплита
 * @param isEnabled признак доступности
 * @param countItems количество товара
 */
@Serializable
internal data class SummaryState(
    val merchantName: String?,
    val orderSum: FinancialAmount,
    val currencyCode: CurrencyCode,
    val splitDiscount: Discount?,
    val isEnabled: Boolean,
    val countItems: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    @Suppress("UNUSED")
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(merchantName)
        out.writeParcelable(orderSum, flags)
        // The enum is stored by name; reading uses valueOf, which throws if the name is not a
        // known constant.
        out.writeString(currencyCode.name)
        // Presence flag: 0 means no discount follows, and 1 means the Discount fields come next.
        splitDiscount.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            }
        }
        // The Boolean is stored as an int, and the reader treats any nonzero value as true.
        out.writeInt(if (isEnabled) 1 else 0)
        out.writeInt(countItems)
    }

    companion object {
        @Suppress("UNUSED")
        @JvmField
        val CREATOR: Parcelable.Creator<SummaryState> = SummaryStateCreator()

        @Suppress("UNUSED")
        private class SummaryStateCreator : Parcelable.Creator<SummaryState> {
            override fun createFromParcel(parcel: Parcel): SummaryState? {
                // Reads in write order. orderSum and the currency name must be present, because
                // the non-null assertions throw otherwise, and a zero flag leaves splitDiscount
                // null.
                return SummaryState(
                    merchantName = parcel.readString(),
                    orderSum = parcel.readParcelable(SummaryState::class.java.classLoader)!!,
                    currencyCode = CurrencyCode.valueOf(parcel.readString()!!),
                    splitDiscount = if (parcel.readInt() == 0) null else {
                        // Reads the Discount fields directly through its creator, matching
                        // writeToParcel, which called Discount.writeToParcel without writing a
                        // class header.
                        Discount.CREATOR.createFromParcel(parcel)
                    },
                    isEnabled = parcel.readInt() != 0,
                    countItems = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<SummaryState?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Serializable
    internal data class Discount(
        val discountedOrderSum: FinancialAmount,
        val discount: String,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Order must match DiscountCreator: amount first, then the discount string, which must
            // not be null when read back.
            out.writeParcelable(discountedOrderSum, flags)
            out.writeString(discount)
        }

        companion object {
            @Suppress("UNUSED")
            @JvmField
            val CREATOR: Parcelable.Creator<Discount> = DiscountCreator()

            private class DiscountCreator : Parcelable.Creator<Discount> {
                override fun createFromParcel(parcel: Parcel): Discount? {
                    return Discount(
                        discountedOrderSum = parcel.readParcelable(
                            Discount::class.java.classLoader,
                        )!!,
                        discount = parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<Discount?> = arrayOfNulls(size)
            }
        }
    }
}
