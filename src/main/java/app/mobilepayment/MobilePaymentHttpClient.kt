/*
 * Gives the shared HTTP client base the mobile-payment base URL and passes the per-environment
 * OkHttp clients and serializer through unchanged.
 */
package app.mobilepayment

import network.BaseHttpClient
import network.Environment
import okhttp3.OkHttpClient
import serialization.EventLogger

class MobilePaymentHttpClient(
    mobilePaymentApiBaseUrl: ApiBaseUrl,
    okHttpClients: Map<Environment, OkHttpClient>,
    serializer: EventLogger
) : BaseHttpClient(okHttpClients = okHttpClients, serializer) {
    override val baseUrl: String =
        mobilePaymentApiBaseUrl.url
}
