/*
 * What the host app asks the SDK to pay. The payment-URL flow pays the order behind a payment URL.
 */
package com.yandex.pay.inapps.base.api.bolt

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface PaymentData : Parcelable {
    @Parcelize
    data class PaymentUrlFlowData(val paymentUrl: String) : PaymentData
}
