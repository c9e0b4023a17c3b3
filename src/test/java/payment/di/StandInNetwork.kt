/*
 * Assembles the app's network stack outside the DI graph by calling NetworkModule and CoreModule
 * providers directly, and points it at a PaymentBackend started during construction. Kotlin runs
 * property initializers and the init block in the order written, so the backend's address is in
 * the system property before the HTTP clients, base URLs and executor are built. Requests from
 * api, trust or mobilePayment go through one shared NetworkExecutor and one set of OkHttp clients.
 * Each finished request's name is appended to logged, and close() stops the backend and clears the
 * property.
 */
package payment.di

import android.content.Context
import app.coroutines.CoroutineDispatchers
import app.environment.PayEnvironment
import app.logging.RequestLogger
import app.mobilepayment.MobilePaymentHttpClient
import app.mobilepayment.MobilePaymentRepository
import app.network.interceptors.AuthInterceptor
import app.network.interceptors.FormIdInterceptor
import app.network.interceptors.HeadersInterceptor
import app.network.interceptors.RetryInterceptor
import app.network.interceptors.SessionIdInterceptor
import app.network2.CardFlowClient
import app.network2.PaymentApi
import app.network2.PaymentApiImpl
import app.text.utils.SessionId
import app.tordetia.RetriesPolicyProvider
import app.tordetia.RetryPolicy
import app.trust.TrustApiClient
import app.trust.TrustApiEndpoint
import auth2.AuthSessionStore
import auth2.AuthTokenFileCache
import auth2.AuthTokenMemoryCache
import auth2.AuthTokenRepositoryImpl
import form.id.CachedFormId
import form.id.FormIdGenerator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import network.NetworkExecutor
import network.base.ApiRequest
import network.connectivity.NetworkConnection
import polling.PollingOptions
import serialization.KotlinSerializer
import server.PaymentBackend
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * The app's network stack, put together from the modules' providers as the DI graph does, talking
 * to a freshly started stand-in backend. Call close() when done.
 */
class StandInNetwork(context: Context) : AutoCloseable {

    val backend = PaymentBackend()

    /** Names of the requests that reached the request logger, in order. */
    val logged = mutableListOf<String>()

    /** The device is online while this is true. */
    var online = true

    /**
     * The DEV environment feeds the SSL context, the form id generator, every base URL and the
     * backend config below.
     */
    private val environment = PayEnvironment.DEV

    private val module = NetworkModule()

    val tokenFile = AuthTokenFileCache(context.getSharedPreferences("stand-in-auth", Context.MODE_PRIVATE))

    /**
     * The session puts a memory cache in front of the file cache, and the same session is given to
     * both AuthInterceptor and NetworkExecutor.
     */
    val session = AuthSessionStore(AuthTokenRepositoryImpl(AuthTokenMemoryCache(), tokenFile))

    private val serializer = CoreModule().provideSerializer(KotlinSerializer())

    /**
     * The logger receives a Result, so failed requests are appended to logged as well as
     * successful ones.
     */
    private val logger = object : RequestLogger {
        override fun onResult(request: ApiRequest, result: Result<Any?>, duration: Duration) {
            logged += request.name
        }
    }

    /**
     * isConnected follows online, while getState always emits Connected. Setting online to false
     * changes only isConnected.
     */
    private val connection = object : NetworkConnection {
        override fun isConnected() = online
        override fun getState(): Flow<NetworkConnection.State> = flowOf(NetworkConnection.State.Connected)
    }

    /**
     * One fixed session id feeds both the session header interceptor and the form id generator.
     */
    private val sessionId = SessionId("session-1")

    init {
        System.setProperty(BACKEND_URL_PROPERTY, backend.start())
    }

    /**
     * All three network clients share this one client set, and the interceptors are handed to the
     * provider in the order listed.
     */
    private val clients = module.provideOkHttpClients(
        module.provideSslContextCreator(environment),
        AuthInterceptor(session),
        SessionIdInterceptor(sessionId),
        FormIdInterceptor(CachedFormId(FormIdGenerator(sessionId, environment)).apply { cacheNewId() }),
        HeadersInterceptor(context),
        RetryInterceptor(connection, object : RetriesPolicyProvider {
            // Up to two retries, with a next delay of 10.
            override fun get() = RetryPolicy(maxRetries = 2, nextDelay = 10)
        }),
    )

    /**
     * One executor serves the sandbox card flow, the Trust endpoint and the mobile payment
     * clients, and it is given the same session.
     */
    private val executor = NetworkExecutor(
        CoroutineDispatchers(),
        module.provideNetworkClients(
            CardFlowClient(module.provideSandboxBaseUrl(environment), clients, serializer),
            TrustApiEndpoint(module.provideDiehardBaseUrl(environment), clients, serializer),
            MobilePaymentHttpClient(module.providePaymentBaseUrl(environment), clients, serializer),
        ),
        session,
    )

    /**
     * Polling starts after 20 ms and gives up at 5 s. The same options go to both api and trust.
     */
    val pollingOptions = PollingOptions(initialDelay = 20.milliseconds, timeout = 5.seconds)

    val api: PaymentApi = module.bindYandexPay(PaymentApiImpl(executor, logger, pollingOptions, serializer))

    val trust = module.bindDiehardApi(TrustApiClient(executor, logger, serializer, pollingOptions))

    val mobilePayment = module.bindCheckout(MobilePaymentRepository(executor, logger, serializer))

    val trustEnvironment = module.provideBackendConfig(environment)

    /**
     * Stops the backend, then removes the address that init stored.
     */
    override fun close() {
        backend.stop()
        System.clearProperty(BACKEND_URL_PROPERTY)
    }
}
