/*
 * How a sign-in through the sign-in SDK ended.
 */
package com.yandex.pay.inapps.feature.auth.impl.internal.models

import app.auth.OAuthToken

sealed interface YPayAuthResult {
    data class Success(val token: OAuthToken) : YPayAuthResult

    object Cancelled : YPayAuthResult

    data class Error(val error: Throwable) : YPayAuthResult
}
