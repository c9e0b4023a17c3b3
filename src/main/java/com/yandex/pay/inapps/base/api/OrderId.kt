/*
 * The backend's id of an order.
 */
package com.yandex.pay.inapps.base.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderId(val value: String) : Parcelable
