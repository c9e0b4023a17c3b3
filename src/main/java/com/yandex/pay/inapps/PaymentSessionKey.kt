/*
 * The key of the payment session that the host app opens the payment with.
 */
package com.yandex.pay.inapps

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentSessionKey(val value: String) : Parcelable
