/*
 * The host app's settings for the payment SDK: the merchant it sells for and the backend
 * environment.
 */
package com.yandex.pay.inapps

import com.yandex.pay.inapps.base.api.MerchantData

data class YPayConfig(
    val merchantData: MerchantData,
    val environment: YPayApiEnvironment,
)
