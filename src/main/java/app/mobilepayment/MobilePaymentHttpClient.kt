/*
 * Gives the shared HTTP client base the mobile-payment base URL and passes the per-availability
 * OkHttp clients and serializer through unchanged.
 */
package app.mobilepayment

import network.BaseHttpClient
import availability.Availability
import okhttp3.OkHttpClient
import serialization.EventLogger

class MobilePaymentHttpClient(
    mobilePaymentApiBaseUrl: ApiBaseUrl,
    okHttpClients: Map<Availability, OkHttpClient>,
    serializer: EventLogger
) : BaseHttpClient(okHttpClients = okHttpClients, serializer) {
    override val baseUrl: String =
        mobilePaymentApiBaseUrl.url
}
