/*
 * HTTP client for the Trust API: it reuses BaseHttpClient's per-availability OkHttp clients and
 * serializer and supplies only the base URL.
 */
package app.trust

import network.BaseHttpClient
import availability.Availability
import okhttp3.OkHttpClient
import serialization.EventLogger

class TrustApiEndpoint(
    trustApiBaseUrl: TrustBaseUrl,
    okHttpClients: Map<Availability, OkHttpClient>,
    serializer: EventLogger,
) : BaseHttpClient(
    okHttpClients,
    serializer,
) {
    
    override val baseUrl = trustApiBaseUrl.value
}
