/*
 * Picks the SSL setup for an environment; every environment uses the platform's defaults.
 */
package payment.ssl

object SslContextCreatorFactory {
    fun create(isDevEnvironment: Boolean): SslContextCreator = DefaultSslContextCreator()
}
