/*
 * Id of the merchant that the payment goes to.
 */
package com.yandex.pay.inapps.base.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MerchantId(val value: String) : Parcelable
