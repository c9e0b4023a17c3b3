/*
 * Wraps a gateway merchant id string in a value class that serializes as the plain string and can
 * be parcelled.
 */
package com.yandex.pay.inapps.core.network.models.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
@JvmInline
value class GatewayMerchantIdDto(
    val value: String
) : Parcelable
