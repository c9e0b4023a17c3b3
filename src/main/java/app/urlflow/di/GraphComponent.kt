/*
 * The payment activity's graph, written by hand as the DI generator would write it from the
 * modules (app/urlflow/di): the flow's routes and routers, the host and network view models, the
 * screens' components, and what the sign-in feature and the sheet's nav host take from it. It
 * lives as long as the activity's view models and is what the screens find on their activity.
 */
package app.urlflow.di

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import app.coroutines.ScopeProvider
import app.auth.OAuthToken
import app.converter.AddressConverter
import app.orders.OrderByUrlDetailsRepository
import app.orders.OrderDetailsRequest
import app.pay.usecase.BackendUseCaseAdapter
import app.payment.PaymentRequestUseCase
import app.payment.TrxPollingUseCase
import app.payment.viewmodel.PaymentExitHandler
import app.payment.viewmodel.PaymentResultHandler
import pay.result.fail.PaymentResultFailViewModel
import app.payment3.CheckoutFlow
import app.payment3.PaymentFlowProcessor
import app.payment3.PaymentProcessor
import app.payment4.PaymentItem
import app.usecase3.CoroutineUseCase
import app.usecase6.ResolveUserSettingUseCase
import cashback.SingleCashback
import network.request.ApiRequestUseCase
import operations.OperationsRepository
import payment.flow.PaymentFlowImpl
import payment.urlflow.FlowComponent
import paymentresult.PaymentResultRepository
import transaction.BackendCaptureUseCase
import transaction.UseCaseAdapter
import app.deeplinks.AddCardDeepLink
import app.deeplinks.BottomSheetDeepLink
import app.deeplinks.CardExperimentReturnDeepLink
import app.deeplinks.CardListDeepLink
import app.deeplinks.CartDeepLink
import app.deeplinks.ErrorDeepLink
import app.deeplinks.ExternalLinkDeepLink
import app.deeplinks.SplitInfoDeepLink
import app.deeplinks.UserSettingsDeepLink
import app.di.internal.getValue
import app.di.internal.scoped
import app.flags.FeatureFlag
import app.navigation.AuthorizedRoute
import app.navigation.CheckOutWebViewRoute
import app.navigation.LoginOnBoardingRoute
import app.navigation.PaymentRoute
import app.navigation.PaymentWebViewRoute
import app.navigation.SplashRoute
import app.navigation2.FeatureScreen
import app.network.NetworkSnackbarFactory
import app.paymentmethods2.MiddlewareHub
import app.state2.CoroutineScopeProvider
import auth.integration.NavGraphInflater
import authevents.InternalAuthEventsEmitter
import com.yandex.pay.inapps.base.api.bolt.PaymentData
import com.yandex.pay.inapps.feature.auth.impl.api.dependencies.InitAuthDependencies
import com.yandex.pay.inapps.presentation.features.splashflow.SplashFlowComponent
import com.yandex.pay.inapps.presentation.navigation.api.LoginFeature
import di.FeatureComponentHolder
import errorscreen.ServerErrorViewModel
import finish.FinishPaymentHandler
import injection.LoginOnBoardingComponent
import java.lang.ref.WeakReference
import javax.inject.Provider
import navigation.AddCardRoute
import navigation.BottomRoute
import navigation.DialogRoute
import navigation.FlowRoute
import navigation.ModalRoute
import navigation.OverlayRoute
import navigation.SheetRoute
import navigation.TabRoute
import navigation.WebRoute
import pay.auth.AuthFlowStarter
import pay.host.PayHostViewModel
import paymentflow.PaymentFlowViewModel
import paymentflow.navigation.BackNavigator
import paymentflow.navigation.BaseNavigator
import paymentflow.navigation.PaymentResultNavigator
import paymentflow.navigation.RouteNavigator
import paymentflow.navigation.SimpleNavigator
import presenter.LoginOnBoardingPresenter
import snackbar.Localizer
import ui.navigation.AppNavHost
import user.sync.UserContactsSyncEffect
import user.sync.UserDetailsSyncEffect
import user.sync.UserSettingsSyncEffect
import usecases.GetSuccessPaymentDetailsUseCase
import viewmodel.ViewModelArgs

internal class GraphComponent(
    private val session: SessionComponent,
    paymentData: PaymentData,
    val featureFlags: Set<FeatureFlag>,
    val requiredFeatureFlags: Set<*>,
) : AppComponent, app.di.component.AppComponent, InitAuthDependencies, FeatureComponentHolder {

    private val scopes = ScopeProvider()
    private val storeConfig = CoroutineScopeProvider(scopes, session.dispatchers)
    private val flowType = PaymentFlowModule.toNativePaymentType(paymentData)
    private val paymentUrlFlowData = UrlFlowMetadataModule.castToUrlFlowData(paymentData)

    /** Every route of the flow under its marker type, full-screen graphs and sheet graphs alike. */
    private val destinations: Map<Class<*>, FeatureScreen> = mapOf(
        RouteNavigator::class.java to SplashRoute(),
        PaymentResultNavigator::class.java to PaymentRoute(),
        LoginFeature::class.java to LoginOnBoardingRoute(),
        BaseNavigator::class.java to AuthorizedRoute(),
        SimpleNavigator::class.java to CheckOutWebViewRoute(),
        BackNavigator::class.java to PaymentWebViewRoute(),
        TabRoute::class.java to BottomSheetDeepLink(),
        OverlayRoute::class.java to ExternalLinkDeepLink(),
        AddCardRoute::class.java to AddCardDeepLink(),
        BottomRoute::class.java to ErrorDeepLink(),
        SheetRoute::class.java to CardListDeepLink(),
        DialogRoute::class.java to CardExperimentReturnDeepLink(),
        ModalRoute::class.java to UserSettingsDeepLink(),
        WebRoute::class.java to SplitInfoDeepLink(),
        FlowRoute::class.java to CartDeepLink(),
    )

    private val flowModule = FlowComponentModule()
    private val router by scoped { flowModule.createSplitFlowComponent(scopes, destinations) }
    private val sheetRouter by scoped { flowModule.createFlowComponent(scopes, destinations) }
    private val snackbars = Localizer()
    private val authEvents = InternalAuthEventsEmitter()
    private val authFeature by scoped { AuthFlowStarter(router, authEvents) }
    private val finishPaymentHandler by scoped { FinishPaymentHandler(router) }

    private val syncs by scoped {
        MiddlewareHub(
            scopes,
            setOf(
                UserDetailsSyncEffect(session.client.appMetricaReporter, session.authSession, session.client.rumReporter, session.userDetails),
                UserSettingsSyncEffect(session.userSettings, session.authSession),
                UserContactsSyncEffect(session.userContacts, session.authSession),
            ),
        )
    }

    /** What the payment activity gives back to the host app when the flow ends. */
    val paymentResults = PaymentResultRepository()

    override fun paymentResult() = paymentResults.result

    /** The order behind the payment URL, as the splash loaded it (the same cache entry). */
    private val orderByUrl = object : OrderByUrlDetailsRepository {
        override suspend fun fetchOrderByUrl() = session.orders.getData(
            OrderDetailsRequest(paymentUrlFlowData.paymentUrl, session.authSession.getToken()?.let(::OAuthToken), null),
        ).await().getOrNull()
    }

    /** Cashback of the paid item: none until the cashback loader (extras) is in the build. */
    private val cashback = object : CoroutineUseCase<PaymentItem, SingleCashback>(session.dispatchers.io) {
        override suspend fun execute(params: PaymentItem): SingleCashback = throw NoSuchElementException("no cashback")
    }

    /** The payment graph's component: one payment run (and its processors) per payment graph. */
    override fun flowComponentFactory() = FlowComponent.Factory {
        val billingEmail = ResolveUserSettingUseCase(session.dispatchers, session.userDetails, session.userSettings)
        val binding = BackendUseCaseAdapter(ApiRequestUseCase(session.dispatchers, session.api))
        val startTrx = BackendCaptureUseCase(PaymentRequestUseCase(session.dispatchers, AddressConverter(), session.api))
        val checkTrx = UseCaseAdapter(TrxPollingUseCase(session.dispatchers, session.api, session.metricaReporter, OperationsRepository()))
        val paymentFlow = PaymentFlowImpl(
            session.dispatchers,
            session.metricaReporter,
            PaymentProcessor(session.config, cashback, paymentResults, session.authSession, billingEmail, orderByUrl, binding, startTrx, checkTrx, session.metricaReporter),
            PaymentFlowProcessor(session.config, cashback, paymentResults, session.authSession, billingEmail, orderByUrl, binding, startTrx, checkTrx, session.serializer, session.metricaReporter),
            CheckoutFlow(session.config, cashback, paymentResults, session.authSession, billingEmail, orderByUrl, binding, startTrx, checkTrx, session.metricaReporter),
        )
        object : FlowComponent {
            override fun paymentFlowViewModelArgs() = object : ViewModelArgs.StoreFactory {
                override fun create() = app.payment.viewmodel.PaymentFlowViewModel(
                    router,
                    paymentFlow,
                    PaymentExitHandler(router, paymentResults, session.formId),
                    session.metricaReporter,
                    destinations,
                )
            }

            override fun paymentResultFailViewModelFactory() = object : ViewModelArgs.ScreenDependencies {
                override fun create(savedStateHandle: SavedStateHandle) = PaymentResultFailViewModel(
                    savedStateHandle,
                    storeConfig,
                    router,
                    session.sessionId,
                    PaymentResultHandler(router, session.metricaReporter, paymentResults),
                    session.metricaReporter,
                    snackbars,
                )
            }
        }
    }

    override val components = mutableMapOf<Class<*>, WeakReference<Any>>()

    override fun hostViewModelFactory() = PayHostViewModel.Factory {
        session.boltTypeHolder.setPayFlow(flowType)
        PayHostViewModel(flowType, flowModule.bindFlowDelegateImpl(router), snackbars, syncs)
    }

    override fun networkViewModelFactory() = object : ViewModelArgs.StoreFactory {
        override fun create() = NetworkSnackbarFactory.newInstance(
            storeConfig,
            router,
            session.client.coreModule.bindPrimary(session.client.connectivityMonitor),
            session.client.coreModule.bindSecondary(session.client.connectivityMonitor),
        )
    }

    override fun screenComponent(): Any = this

    override fun screens() = destinations

    override fun destinations() = setOf(NavGraphInflater())

    override fun splashFlowComponentFactory() = SplashFlowComponent.Factory {
        object : SplashFlowComponent {
            override fun paymentFlowViewModelFactory() = object : PaymentFlowViewModel.Factory {
                override fun create() = PaymentFlowViewModel(
                    storeConfig,
                    router,
                    session.userDetails,
                    session.userSettings,
                    session.orders,
                    session.userPaymentMethods,
                    paymentUrlFlowData,
                    session.paymentStatus(paymentUrlFlowData),
                    GetSuccessPaymentDetailsUseCase(session.orders, paymentUrlFlowData, session.authSession, session.merchantData),
                    session.authSession,
                    finishPaymentHandler,
                    destinations,
                    session.metricaReporter,
                    authFeature,
                )
            }

            override fun serverErrorViewModelFactory() = object : ViewModelArgs.StoreFactory {
                override fun create() = ServerErrorViewModel(storeConfig, router, session.sessionId, snackbars, finishPaymentHandler)
            }
        }
    }

    override fun loginOnBoardingComponentFactory() = LoginOnBoardingComponent.Factory {
        object : LoginOnBoardingComponent {
            override fun presenterFactory() = LoginOnBoardingPresenter.Factory {
                LoginOnBoardingPresenter(storeConfig, router, finishPaymentHandler)
            }
        }
    }

    override fun navHostDependencies() = Provider<AppNavHost.NavHostDependencies> {
        object : AppNavHost.NavHostDependencies {
            override fun viewModelArgs() = object : ViewModelArgs.ScreenDependencies {
                override fun create(savedStateHandle: SavedStateHandle) = AppNavHost(
                    flowModule.bindFlowRepository(sheetRouter),
                    storeConfig,
                    savedStateHandle,
                    flowModule.bindFlowDelegate(sheetRouter),
                    destinations,
                    destinations(),
                )
            }
        }
    }

    override fun context(): Context = session.context

    override fun storeConfig() = storeConfig

    override fun router() = router

    override fun metricaReporter() = session.metricaReporter

    override fun authSession() = session.authSession

    override fun authEventsEmitter() = authEvents

    fun interface Factory {
        fun create(paymentData: PaymentData, featureFlags: Set<FeatureFlag>, requiredFeatureFlags: Set<*>): GraphComponent
    }
}
