/*
 * Dagger module that assembles the payment networking stack. It builds OkHttp clients with an SSL
 * setup chosen per environment and an ordered chain of interceptors, binds concrete clients and
 * repositories to their interfaces, and maps each PayEnvironment to base URLs and trust settings.
 * PayEnvironment drives every choice: it picks the SSL creator through isDevEnvironment, the three
 * base URLs, and the service token and key encoding. Each client applies its SSL configuration to
 * the builder before build runs, because settings changed after build would not reach the built
 * client.
 */
package payment.di

import app.environment.PayEnvironment
import app.environment.isDevEnvironment
import app.logging.RequestLogger
import app.mobilepayment.ApiBaseUrl
import app.mobilepayment.MobilePaymentHttpClient
import app.mobilepayment.MobilePaymentRepository
import app.mobilepayment.RemoteDataSource
import app.network.interceptors.AuthInterceptor
import app.network.interceptors.FormIdInterceptor
import app.network.interceptors.HeadersInterceptor
import app.network.interceptors.RetryInterceptor
import app.network.interceptors.SessionIdInterceptor
import app.network2.CardFlowClient
import app.network2.NetworkBaseUrl
import app.network2.PaymentApi
import app.network2.PaymentApiImpl
import app.trust.TrustApi
import app.trust.TrustApiClient
import app.trust.TrustApiEndpoint
import app.trust.TrustBaseUrl
import availability.Availability
import app.trust.models.CardBindingEncodedKey
import app.trust.models.KeyEncoding
import app.trust.models.RegionId
import app.trust.models.ServiceToken
import app.trust.models.TrustEnvironment
import app.metrica.MetricaRequestReporter
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import network.Environment
import network.NetworkClient
import okhttp3.OkHttpClient
import payment.ssl.SslContextCreator
import payment.ssl.SslContextCreatorFactory

/**
 * System property with a base URL that, when set, every backend is reached at (all three APIs
 * then go to one server, such as the stand-in backend on this machine).
 */
const val BACKEND_URL_PROPERTY = "inapps.backend.url"

@Module
internal class NetworkModule {
    /**
     * Application interceptors run in the order they are added. Auth therefore acts first, and the
     * retry interceptor sits innermost, so it wraps only the actual call after every header is in
     * place.
     */
    @Provides
    @Singleton
    fun createPaymentClient(
        sslContextCreator: SslContextCreator,
        authInterceptor: AuthInterceptor,
        sessionIdInterceptor: SessionIdInterceptor,
        formIdInterceptor: FormIdInterceptor,
        versionInterceptor: HeadersInterceptor,
        networkConnectionInterceptor: RetryInterceptor
    ): OkHttpClient {
        val httpBuilder = OkHttpClient.Builder()
        sslContextCreator.configure(httpBuilder)
        return httpBuilder
            .apply {
                addInterceptor(authInterceptor)
                addInterceptor(sessionIdInterceptor)
                addInterceptor(formIdInterceptor)
                addInterceptor(versionInterceptor)
                addInterceptor(networkConnectionInterceptor)
            }
            .build()
    }

    @Provides
    @Singleton
    fun createSessionClient(
        sslContextCreator: SslContextCreator,
        sessionIdInterceptor: SessionIdInterceptor,
        formIdInterceptor: FormIdInterceptor,
        versionInterceptor: HeadersInterceptor,
        networkConnectionInterceptor: RetryInterceptor,
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
        sslContextCreator.configure(builder)

        return builder
            .apply {
                addInterceptor(sessionIdInterceptor)
                addInterceptor(formIdInterceptor)
                addInterceptor(versionInterceptor)
                addInterceptor(networkConnectionInterceptor)
            }
            .build()
    }

    /**
     * Requests that include the user's authorization go through the client with AuthInterceptor,
     * the others through the session client.
     */
    @Provides
    @Singleton
    fun provideOkHttpClients(
        sslContextCreator: SslContextCreator,
        authInterceptor: AuthInterceptor,
        sessionIdInterceptor: SessionIdInterceptor,
        formIdInterceptor: FormIdInterceptor,
        versionInterceptor: HeadersInterceptor,
        networkConnectionInterceptor: RetryInterceptor,
    ): Map<Availability, OkHttpClient> = mapOf(
        Availability.YES to createPaymentClient(
            sslContextCreator, authInterceptor, sessionIdInterceptor, formIdInterceptor,
            versionInterceptor, networkConnectionInterceptor,
        ),
        Availability.NO to createSessionClient(
            sslContextCreator, sessionIdInterceptor, formIdInterceptor, versionInterceptor,
            networkConnectionInterceptor,
        ),
    )

    /**
     * The client that NetworkExecutor uses for each backend.
     */
    @Provides
    fun provideNetworkClients(
        cardFlowClient: CardFlowClient,
        trustApiEndpoint: TrustApiEndpoint,
        mobilePaymentHttpClient: MobilePaymentHttpClient,
    ): Map<Environment, NetworkClient> = mapOf(
        Environment.Pay to cardFlowClient,
        Environment.Trust to trustApiEndpoint,
        Environment.MobPayment to mobilePaymentHttpClient,
    )

    /**
     * Each binder below exposes an injected implementation under its interface, so consumers
     * depend only on the interface while Dagger resolves the implementation's own constructor
     * dependencies.
     */
    @Provides
    fun bindDiehardApi(
        diehardLogger: TrustApiClient
    ): TrustApi = diehardLogger

    @Provides
    fun bindCardFlow(cardFlowClient: CardFlowClient): NetworkClient = cardFlowClient

    @Provides
    fun bindPaymentService(paymentServiceLoggerClient: MobilePaymentHttpClient): NetworkClient =
        paymentServiceLoggerClient

    @Provides
    fun bindPaymentFlow(
        paymentApiImpl: TrustApiEndpoint,
    ): NetworkClient = paymentApiImpl

    @Provides
    fun bindCheckout(checkoutFlowManager: MobilePaymentRepository): RemoteDataSource =
        checkoutFlowManager

    @Provides
    fun bindYandexPay(
        yandexPay: PaymentApiImpl,
    ): PaymentApi = yandexPay

    @Provides
    fun bindMetrica(
        metricaRequestReporter: MetricaRequestReporter,
    ): RequestLogger = metricaRequestReporter

    /**
     * The factory receives only a dev flag, so sandbox and prod always get the same SSL setup.
     */
    @Provides
    fun provideSslContextCreator(environment: PayEnvironment): SslContextCreator =
        SslContextCreatorFactory.create(isDevEnvironment(environment))

    /**
     * Sandbox shares the production host here, unlike NetworkBaseUrl below, which gives sandbox a
     * host of its own.
     */
    @Provides
    fun providePaymentBaseUrl(environment: PayEnvironment): ApiBaseUrl =
        ApiBaseUrl(
            System.getProperty(BACKEND_URL_PROPERTY) ?: when (environment) {
                PayEnvironment.DEV -> "https://payments-test.example/"
                PayEnvironment.SANDBOX, PayEnvironment.PROD -> "https://payments.example/"
            }
        )

    @Provides
    fun provideSandboxBaseUrl(environment: PayEnvironment): NetworkBaseUrl =
        NetworkBaseUrl(
            System.getProperty(BACKEND_URL_PROPERTY) ?: when (environment) {
                PayEnvironment.DEV -> "https://test.pay.example/"
                PayEnvironment.SANDBOX -> "https://sandbox.pay.example/"
                PayEnvironment.PROD -> "https://pay.example/"
            }
        )

    /**
     * As with ApiBaseUrl, only DEV gets a separate host, and sandbox uses the production one.
     */
    @Provides
    fun provideDiehardBaseUrl(environment: PayEnvironment): TrustBaseUrl =
        TrustBaseUrl(
            System.getProperty(BACKEND_URL_PROPERTY) ?: when (environment) {
                PayEnvironment.DEV -> "https://pci-test.example/"
                PayEnvironment.SANDBOX, PayEnvironment.PROD -> "https://diehard.example/"
            }
        )

    /**
     * The token comes from a when over the enum, while the key encoding comes from
     * isDevEnvironment. Changing which environments count as dev therefore moves the encoding but
     * not the token. With BACKEND_URL_PROPERTY set, the card vault is the one at that URL, and the
     * test key is its key.
     */
    @Provides
    fun provideBackendConfig(environment: PayEnvironment): TrustEnvironment {
        val publicKey = when(environment) {
            PayEnvironment.DEV ->
                "SERVICE_TOKEN_DEV_PLACEHOLDER"
            PayEnvironment.SANDBOX, PayEnvironment.PROD ->
                "SERVICE_TOKEN_PROD_PLACEHOLDER"
        }
        return TrustEnvironment(
            cardBindingEncodedKey = CardBindingEncodedKey(
                keyEncoding = if (isDevEnvironment(environment) || System.getProperty(BACKEND_URL_PROPERTY) != null) KeyEncoding.TEST else KeyEncoding.PROD
            ),
            serviceToken = ServiceToken(publicKey),
            regionId = RegionId(225),
        )
    }
}
