/*
 * The merchant that a payment goes to, as the host app's config gives it.
 */
package com.yandex.pay.inapps.base.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MerchantData(val id: MerchantId, val name: String) : Parcelable
