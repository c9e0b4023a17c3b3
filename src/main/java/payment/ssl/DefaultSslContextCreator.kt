/*
 * Supplies the no-op SslContextCreator, which returns the same builder it receives.
 */
package payment.ssl

import okhttp3.OkHttpClient

/** Leaves the builder's SSL settings at their defaults. */
internal class DefaultSslContextCreator : SslContextCreator {

    override fun configure(httpBuilder: OkHttpClient.Builder) = httpBuilder
}
