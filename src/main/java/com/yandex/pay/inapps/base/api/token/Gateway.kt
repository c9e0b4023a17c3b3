/*
 * The payment gateway that a payment method's token is made for.
 */
package com.yandex.pay.inapps.base.api.token

import android.os.Parcelable

public class Gateway(value: String) : StringValue(value) {

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<Gateway> = creator(::Gateway)
    }
}
