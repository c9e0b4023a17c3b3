/*
 * One payment session's settings: its id, the merchant and the backend environment.
 */
package com.yandex.pay.inapps

import com.yandex.pay.inapps.base.api.MerchantId

data class SessionConfig(
    val sessionId: String,
    val merchantId: MerchantId,
    val environment: YPayApiEnvironment,
)
