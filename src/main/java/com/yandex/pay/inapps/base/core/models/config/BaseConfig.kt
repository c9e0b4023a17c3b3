/*
 * Parcelable settings shared by payment flows: merchant data, environment, and untyped lists of
 * allowed card networks and authentication methods.
 */
package com.yandex.pay.inapps.base.core.models.config

import app.environment.PayEnvironment
import android.os.Parcelable
import com.yandex.pay.inapps.base.api.MerchantData

internal interface BaseConfig : Parcelable {
    val merchantData: MerchantData
    val environment: PayEnvironment
    val allowedCardNetworks: List<*>
    val allowedAuthMethods: List<*>
}
