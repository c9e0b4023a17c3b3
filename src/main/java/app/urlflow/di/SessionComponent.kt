/*
 * One payment session's component, written by hand as the DI generator would write it from the
 * modules (payment/di): the session's id, sign-in state and analytics, the network stack to the
 * payment backend, and the repositories of the order, the user, the settings, the contacts and the
 * payment methods, each made once on first use. Each payment activity's graph is made from it.
 */
package app.urlflow.di

import app.checkout.bolt.BoltMetricsReporter
import app.checkout.bolt.BoltTypeHolder
import app.converter.CardInfoConverter
import app.contacts.ContactListHandler
import app.converter.PersonConverter
import app.coroutines.CoroutineDispatchers
import app.coroutines.ScopeProvider
import app.di.PayModule
import app.di.RemoteConfigComponent
import app.di.internal.getValue
import app.di.internal.scoped
import app.metrica.MetricaReporter
import app.metrica.MetricaRequestReporter
import app.mobilepayment.MobilePaymentHttpClient
import app.mobilepayment.MobilePaymentRepository
import app.cards.CardsRepository
import app.repository.RequiredFieldsRepository
import app.trust.TrustApiClient
import billing.BillingContactsRepository
import app.network.interceptors.AuthInterceptor
import app.network.interceptors.FormIdInterceptor
import app.network.interceptors.HeadersInterceptor
import app.network.interceptors.RetryInterceptor
import app.network.interceptors.SessionIdInterceptor
import app.network2.CardFlowClient
import app.network2.PaymentApi
import app.network2.PaymentApiImpl
import app.orderdetails.PaymentStatusAction
import app.orders.paymenturl.GetOrderByUrlInteractor
import app.session.SessionIdGenerator
import app.settings.refresh.UserSettingsRepository
import app.trust.TrustApiEndpoint
import app.usecase4.BackendUseCaseWrapper
import app.userdetails.UserDetailsViewModel
import auth2.AuthSession
import auth2.AuthSessionStore
import auth2.AuthTokenFileCache
import auth2.AuthTokenMemoryCache
import auth2.AuthTokenRepositoryImpl
import android.content.Context
import client.provider.ClientComponent
import com.yandex.pay.inapps.base.api.bolt.PaymentData
import com.yandex.pay.inapps.base.core.models.config.BaseConfig
import contact.presentation.ContactsByIdLoader
import data.remote.RemoteDrawableRepository
import data.remote.RemoteUserSettingsRepository
import form.id.FormIdGenerator
import image.loader.ImageLoader
import network.NetworkExecutor
import paymentmethods.UserPaymentMethodsRepository
import payment.di.CoreModule
import payment.di.NetworkModule
import serialization.KotlinSerializer
import kotlinx.coroutines.launch

/**
 * One component exists per session key, since ClientComponent.sessionComponent keeps it in the
 * storage provider under "session:" plus the key's value and reuses it there.
 */
internal class SessionComponent(
    val client: ClientComponent,
    val config: BaseConfig,
) {
    /**
     * ClientFactory hands ClientComponent the application context, so the session holds no
     * activity.
     */
    val context: Context = client.context
    val dispatchers = CoroutineDispatchers()
    /**
     * The repositories below all share these scopes; the remote config's sync is launched in
     * appScope.
     */
    val scopes = ScopeProvider()
    val merchantData = config.merchantData
    /**
     * The environment picks the preferences file, the SSL context, each base URL and the backend
     * config.
     */
    private val environment = config.environment
    /**
     * The session id is made once, when the component is built, and goes to the analytics
     * reporter, the form id generator and SessionIdInterceptor, so every request and event of the
     * session carries the same id.
     */
    val sessionId = PayModule.provideSessionId(SessionIdGenerator())

    /**
     * A memory cache sits in front of a file cache backed by the environment's preferences. The
     * one AuthSession goes both to AuthInterceptor and to NetworkExecutor.
     */
    val authSession: AuthSession by scoped {
        val preferences = PayModule.provideSharedPreferences(context, environment)
        AuthSessionStore(AuthTokenRepositoryImpl(AuthTokenMemoryCache(), AuthTokenFileCache(preferences)))
    }

    /**
     * cacheNewId runs as the generator is made, so a form id exists before FormIdInterceptor or
     * the reporter first reads it.
     */
    val formId by scoped { PayModule.provideGenerator(FormIdGenerator(sessionId, environment)).apply { cacheNewId() } }

    val boltTypeHolder = BoltTypeHolder()

    /**
     * The reporter reads formId, so making it also makes the form id generator.
     */
    val metricaReporter: MetricaReporter by scoped {
        BoltMetricsReporter(merchantData, context, client.appMetricaReporter, sessionId, formId, boltTypeHolder, client.rumReporter, scopes)
    }

    /** The merchant's remote config, downloaded when the session starts; it gives the retry policy. */
    val remoteConfig by scoped {
        // The sync is launched without being awaited, so this returns at once. It runs on first
        // access, not at construction; here that comes when retriesPolicy is first read.
        RemoteConfigComponent(client.remoteConfig, merchantData.id.value, PayModule.provideMetricaReporter(metricaReporter))
            .also { scopes.appScope.launch { it.sync() } }
    }

    /**
     * Reading this builds remoteConfig and, through it, metricaReporter.
     */
    private val retriesPolicy by scoped { PayModule.provideRemoteConfig(remoteConfig) }

    private val network = NetworkModule()

    val serializer = client.coreModule.provideSerializer(KotlinSerializer())

    /**
     * The interceptors go in this order. Building these clients pulls in authSession, formId and
     * retriesPolicy, and so remoteConfig and its sync too.
     */
    private val okHttpClients by scoped {
        network.provideOkHttpClients(
            network.provideSslContextCreator(environment),
            AuthInterceptor(authSession),
            SessionIdInterceptor(sessionId),
            FormIdInterceptor(formId),
            HeadersInterceptor(context),
            RetryInterceptor(client.coreModule.bindSecondary(client.connectivityMonitor), retriesPolicy),
        )
    }

    /**
     * The three clients each get their base URL from the environment, while sharing the same
     * OkHttp clients and serializer.
     */
    private val executor by scoped {
        NetworkExecutor(
            dispatchers,
            network.provideNetworkClients(
                CardFlowClient(network.provideSandboxBaseUrl(environment), okHttpClients, serializer),
                TrustApiEndpoint(network.provideDiehardBaseUrl(environment), okHttpClients, serializer),
                MobilePaymentHttpClient(network.providePaymentBaseUrl(environment), okHttpClients, serializer),
            ),
            authSession,
        )
    }

    /**
     * Every repository below reads through this API, so first touching any of them builds the
     * whole network chain.
     */
    val api: PaymentApi by scoped {
        network.bindYandexPay(
            PaymentApiImpl(executor, network.bindMetrica(MetricaRequestReporter(metricaReporter)), CoreModule.createTimeouts(), serializer),
        )
    }

    /**
     * One request reporter shared by the card vault client and the mobile payment repository.
     */
    private val requestLogger by scoped { network.bindMetrica(MetricaRequestReporter(metricaReporter)) }

    /** The card vault and the mobile payment API, which bind new cards. */
    val trust by scoped { network.bindDiehardApi(TrustApiClient(executor, requestLogger, serializer, CoreModule.createTimeouts())) }

    /**
     * This goes through the same executor, and so the same auth and retry interceptors, as the
     * API.
     */
    val mobilePayment by scoped { network.bindCheckout(MobilePaymentRepository(executor, requestLogger, serializer)) }

    val trustEnvironment = network.provideBackendConfig(environment)

    /** The user's cards, the payment's required contact fields and the chosen billing contact. */
    val cards = CardsRepository()

    /**
     * This and billingContacts are made when the component is built, not on first use.
     */
    val requiredFields = RequiredFieldsRepository()

    val billingContacts = BillingContactsRepository()

    val orders by scoped {
        GetOrderByUrlInteractor(scopes, BackendUseCaseWrapper(client.coreModule.provideOrderLoader(dispatchers, api)))
    }

    val userDetails by scoped {
        UserDetailsViewModel(scopes, RemoteDrawableRepository(dispatchers, api, ImageLoader(context, dispatchers)))
    }

    val userSettings by scoped {
        UserSettingsRepository(scopes, RemoteUserSettingsRepository(dispatchers, CardInfoConverter(), api))
    }

    val userContacts by scoped {
        ContactsByIdLoader(scopes, ContactListHandler(dispatchers, PersonConverter(), api))
    }

    val userPaymentMethods by scoped {
        UserPaymentMethodsRepository(scopes, api)
    }

    /**
     * A new action is made on each call and not kept; its lambda always returns the data passed
     * in.
     */
    fun paymentStatus(paymentUrlFlowData: PaymentData.PaymentUrlFlowData) =
        PaymentStatusAction(dispatchers, { paymentUrlFlowData }, api)

    /**
     * Each GraphComponent gets this component, so all graphs of a session share its objects.
     */
    fun graphComponentFactory() = GraphComponent.Factory { paymentData, featureFlags, requiredFeatureFlags ->
        GraphComponent(this, paymentData, featureFlags, requiredFeatureFlags)
    }
}
