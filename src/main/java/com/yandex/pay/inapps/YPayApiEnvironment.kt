/*
 * The backend environment that a host app asks the payment SDK to work against.
 */
package com.yandex.pay.inapps

enum class YPayApiEnvironment {
    SANDBOX,
    PROD,
}
