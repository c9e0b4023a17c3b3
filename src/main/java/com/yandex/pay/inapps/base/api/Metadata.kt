/*
 * The merchant's metadata of an order, as the JSON text it was given in.
 */
package com.yandex.pay.inapps.base.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Metadata(val value: String) : Parcelable
