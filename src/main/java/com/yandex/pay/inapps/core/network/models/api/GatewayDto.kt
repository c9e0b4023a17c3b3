/*
 * Wraps a gateway string in a value class that serializes as the plain string and can be
 * parcelled.
 */
package com.yandex.pay.inapps.core.network.models.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
@JvmInline
value class GatewayDto(
    val value: String
) : Parcelable
