/*
 * Applies an environment's SSL settings to an OkHttp client builder.
 */
package payment.ssl

import okhttp3.OkHttpClient

interface SslContextCreator {
    fun configure(httpBuilder: OkHttpClient.Builder): OkHttpClient.Builder
}
