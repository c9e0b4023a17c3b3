/*
 * Writes a payment method's auth methods, type, gateway, card networks and merchant id into a
 * Parcel, and CREATOR reads them back in the same order. Each list is written as its size followed
 * by that many enum names, and the reader allocates an ArrayList of that size and calls valueOf
 * for each entry. Gateway and GatewayMerchantId are written inline through their own writeToParcel
 * and read through their CREATORs, so their layouts form part of this one.
 */
package com.yandex.pay.inapps.base.api.token

import android.os.Parcel
import android.os.Parcelable
import payment.PaymentMethodType
import app.payment4.AuthMethod
import app.payment4.CardBrand

public class PaymentMethod (

    private val authMethods: List<AuthMethod>,
    private val type: PaymentMethodType,
    private val gateway: Gateway,
    private val cardNetworks: List<CardBrand>,
    private val merchantId: GatewayMerchantId,

) : Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count comes first so the reader knows how many strings belong to this list. For
        // example, two auth methods are written as 2 and then two name strings.
        out.writeInt(authMethods.size)
        for (item in authMethods) {
            out.writeString(item.name)
        }
        out.writeString(type.name)
        gateway.writeToParcel(out, flags)
        out.writeInt(cardNetworks.size)
        for (item in cardNetworks) {
            out.writeString(item.name)
        }
        merchantId.writeToParcel(out, flags)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<PaymentMethod> = object : Parcelable.Creator<PaymentMethod> {
            override fun createFromParcel(parcel: Parcel): PaymentMethod {
                return PaymentMethod(
                    authMethods = parcel.readInt().let { size ->
                        ArrayList<AuthMethod>(size).apply {
                            repeat(size) {
                                add(AuthMethod.valueOf(parcel.readString()!!))
                            }
                        }
                    },
                    type = PaymentMethodType.valueOf(parcel.readString()!!),
                    gateway = Gateway.CREATOR.createFromParcel(parcel),
                    cardNetworks = parcel.readInt().let { size ->
                        ArrayList<CardBrand>(size).apply {
                            repeat(size) {
                                // valueOf throws on a name that this side's CardBrand does not
                                // define, and that aborts the whole createFromParcel.
                                add(CardBrand.valueOf(parcel.readString()!!))
                            }
                        }
                    },
                    merchantId = GatewayMerchantId.CREATOR.createFromParcel(parcel),
                )
            }

            override fun newArray(size: Int): Array<PaymentMethod?> {
                return arrayOfNulls(size)
            }
        }
    }

}
