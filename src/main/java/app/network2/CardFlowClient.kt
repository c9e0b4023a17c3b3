/*
 * HTTP client of the payment backend: BaseHttpClient with the backend's base URL.
 */
package app.network2

import availability.Availability
import network.BaseHttpClient
import okhttp3.OkHttpClient
import serialization.EventLogger

class CardFlowClient(
    baseUrl: NetworkBaseUrl,
    okHttpClients: Map<Availability, OkHttpClient>,
    serializer: EventLogger,
) : BaseHttpClient(okHttpClients, serializer) {
    override val baseUrl: String = baseUrl.value
}
