/*
 * HTTP client for the Trust API: it reuses BaseHttpClient's per-environment OkHttp clients and
 * serializer and supplies only the base URL.
 */
package app.trust

import app.logging.EventLogger
import network.BaseHttpClient
import network.Environment
import okhttp3.OkHttpClient

class TrustApiEndpoint(
    trustApiBaseUrl: TrustApiBaseUrl,
    okHttpClients: Map<Environment, OkHttpClient>,
    serializer: EventLogger,
) : BaseHttpClient(
    okHttpClients,
    serializer,
) {
    
    override val baseUrl = trustApiBaseUrl.value
}
