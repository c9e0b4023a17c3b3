/*
 * The merchant's id at the payment gateway.
 */
package com.yandex.pay.inapps.base.api.token

import android.os.Parcelable

public class GatewayMerchantId(value: String) : StringValue(value) {

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<GatewayMerchantId> = creator(::GatewayMerchantId)
    }
}
