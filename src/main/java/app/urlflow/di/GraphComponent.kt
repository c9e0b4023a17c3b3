/*
 * The payment activity's graph, written by hand as the DI generator would write it from the
 * modules (app/urlflow/di): the flow's routes and routers, the host and network view models, the
 * screens' components, and what the sign-in feature and the sheet's nav host take from it. It
 * lives as long as the activity's view models and is what the screens find on their activity.
 */
package app.urlflow.di

import addcard.AddCardStore
import addcard.AddCardViewModel
import android.content.Context
import app.analytics.ScreenComponent
import app.billing.contact.BillingContactViewModel
import app.cardbinding.CardBindingInteractor
import app.cardbinding.CardBindingViewModel
import app.cardbinding.ChallengePage
import app.cardbindingflow.CardBindingFlowComponent
import app.flow.FlowDependencies
import app.profile.UserProfileStore
import setup.SharedScreensSetup
import userdetails.GetUserDetailsUseCase
import app.cardformat.CardNumberFormatter
import app.cardformat.ExpirationDateFormatter
import app.cardformat.ExpirationDateParser
import app.cardformat.NetworkImageFacade
import app.cardformat.SecurityCodeTypeStringFacade
import app.cards.BindRequestExecutor
import app.cards2.CardListViewModel
import app.paymentmethods.CardsCountProvider
import screens.CardListComponent
import app.payment4.CardBindingState
import app.payment4.PaymentMethods
import app.util.awaitOrNull
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.cards.CardBindingUseCase
import app.cards.CardRequestInteractor
import app.cards.RsaCardEncryptor
import app.contact.form.ContactFormViewModel
import app.contacts.ContactDeleteHandler
import app.contacts.ContactSearchHandler
import app.contacts.ErrorMapper
import app.converter.CardInfoConverter
import app.converter.PersonConverter
import app.deeplinks.BillingContactDeepLink
import app.features.FeaturesFactoriesHolder
import app.nfc2.NfcAvailabilityChecker
import app.nfc2.NfcStatusUseCase
import app.paymentmethods.CardsListUseCase
import app.paymentmethods.GetCardsStateUseCase
import app.prefs.NfcHintPrefs
import app.requiredfields.RequiredFieldsFlowUseCase
import app.requiredfields.RequiredFieldsUseCase
import app.usecase7.BackendUseCaseWrapperTwo
import app.validation.ValidationFacade
import billing.BillingContactComponent
import billing.BillingContactsFlowUseCase
import billing.BillingContactsListUseCase
import billing.BillingContactsStateFlowUseCase
import billing.BillingContactsUpdater
import billing.SelectValidBillingContactUseCase
import billing.SelectedBillingContactFlowUseCase
import billing.SelectedBillingContactUseCase
import billing.UpdateBillingIdSettingsUseCase
import com.yandex.pay.inapps.feature.nfc.api.NfcFeature
import com.yandex.pay.inapps.feature.nfc.impl.NfcFeatureImpl
import com.yandex.pay.inapps.feature.nfc.impl.internal.tools.NfcController
import app.contact.routing.ContactRouterProvider
import nfc.ui.NfcViewModel
import component.AddCardComponent
import component.ContactListComponent
import components.CardInputComponent
import app.cardinput.CardInputReturnVariantViewModel
import variants.VariantScreensProvider
import contact.ContactComponent
import contacts.BillingContactListViewModel
import contacts.CompositeValidator
import contacts.ContactChangesErrorMapper
import contacts.CreateContactUseCase
import contacts.DeleteContactUseCase
import contacts.EmailValidator
import contacts.PhoneValidator
import contacts.UpdateContactUseCase
import data.remote.RemoteDrawableRepository
import data.remote.RemoteSettingsSaver
import data.remote.RemoteUserSettingsRepository
import image.loader.ImageLoader
import navigation.DeeplinkRoute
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
import app.usecase6.ResolveUserSettingUseCase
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
import app.banks2.BanksViewModel
import app.bank.AvailableBanksUseCase
import app.banklogos.LogosRepository
import app.bankselection.BankSelectionViewModel
import app.paymentmethods2.AvailableBanksStore
import app.usecase.BackendUseCaseWrapper
import bank.launch.BankIntentLauncher
import app.payment.carousel.PaymentProcess
import app.payment.carousel.PaymentSheetViewModel
import app.paymentmethods.AddPaymentMethodUseCase
import app.paymentmethods.FindPaymentMethodUseCase
import app.paymentmethods.SetDefaultPaymentMethodUseCase
import app.settings.update.UpdateUserSettingsUseCase
import billingemail.GetBillingEmailUseCase
import billingemail.IsBillingEmailRequiredUseCase
import payment.PaymentInteractor
import payment2.DefaultUserPaymentMethodRepository
import repository.CartInfoRepository
import selection.SelectSbpTokenUseCase
import app.cashback4.CashbackInteractor
import app.converter.CardConverter
import app.converter.CurrencyCodeConverter
import app.converter.PaymentDataConverter
import app.converter.PaymentMethodsConverter
import app.converter.PaymentRequestConverter
import app.converter.ScheduleConverter
import app.order.source.OrderByUrlDetailsSource
import app.orderdetails.GetUrlPaymentDetailsUseCase
import app.payment.viewmodel.PaymentViewModel
import app.paymentmethods.DefaultPaymentMethodUseCase
import app.paymentmethods.PaymentMethodsFlowUseCase
import app.paymentmethods.SbpTokenStatusUseCase
import app.paymentmethods.SbpTokensFlowUseCase
import app.sbp.SbpTokensRepository
import app.paymentmethods2.PaymentMethodsSync
import app.secure.SecureStringStore
import app.usecases.CashbackRequestUseCase
import bnpl.split.BnplSplitPlanFetcher
import tfa.TfaCodeChallengeFailedCache
import signin.SignInStore
import user.sync.UserContactsSyncEffect
import user.sync.UserDetailsSyncEffect
import user.sync.UserSettingsSyncEffect
import usecases.GetSuccessPaymentDetailsUseCase
import viewmodel.ViewModelArgs
import app.cart2.CartInfoUseCase
import app.checkout.CheckoutViewModel
import app.debug.DebugInfoViewModel
import app.debug.UserSettingsViewModel
import app.help.HelpScreen
import app.billingcontact.SelectBillingContactScreen
import app.cashback.CashbackLimitsViewModel
import app.cashback2.CashbackListUseCase
import app.cashback2.CashbackLoader
import app.deeplinks.CashbackDeepLink
import app.payment.selection.SelectedPaymentMethodRepository
import app.repository.CashbackRepository
import cashbackdi.CashbackComponent
import app.split4.SplitViewModel
import app.wizard.WizardSettingsAccessCache
import feature.CheckoutComponent
import provider.SettingsProvider
import splitdi.SplitComponent
import app.remote.PaymentRemoteDataSource
import app.remote.TokenRemoteDataSource
import tfaviewmodel.TfaCodeChallengeViewModel
import confirmation.Confirm3DSViewModel
import payment.result.mapping.PaymentResultViewModel
import paymentloading.PaymentLoadingViewModel
import app.webview.WebViewStore
import linkdi.ExternalLinkComponent
import webview.DeviceWebView
import webview.WebViewFacadeProvider
import splitdi.SplitErrorComponent
import app.tfa.TfaChallengeFailedStore
import component.PaymentWebViewComponent
import payment.webredirect.WebViewRedirectViewModel
import payment.usecase.CreateRedirectIdUseCase
import payment.usecase.GetPaymentUrlMetaInfoUseCase
import app.di.PayModule
import pay.viewmodel.NewCardViewModel
import app.payment.CardVaultTokens
import app.payment.CardRequestUseCase

/**
 * One object serves every interface that the activity's screens and features ask for. Its
 * factories build a new view model on each create(), but they hand it the fields below, so the
 * screens of one graph share routers, stores and repositories. paymentData is not kept as a
 * property: only the initialisers and builders that read it capture it. The two flag sets are only
 * stored.
 */
internal class GraphComponent(
    private val session: SessionComponent,
    paymentData: PaymentData,
    val featureFlags: Set<FeatureFlag>,
    val requiredFeatureFlags: Set<*>,
) : AppComponent, app.di.component.AppComponent, InitAuthDependencies, FeatureComponentHolder, ScreenComponent, FlowDependencies {

    /**
     * The one ScopeProvider behind the whole graph. storeConfig wraps it, both routers and the
     * sync hub are built on it, and its appScope runs the saved-cards collector and each
     * bound-card follow-up.
     */
    private val scopes = ScopeProvider()
    private val storeConfig = CoroutineScopeProvider(scopes, session.dispatchers)
    /**
     * Both values are derived once from paymentData while the graph is constructed. The splash,
     * sheet, redirect and processors below all receive these same values.
     */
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
        DeeplinkRoute::class.java to BillingContactDeepLink(),
        HelpScreen.create() to HelpScreen,
        SelectBillingContactScreen::class.java to BillingContactDeepLink(),
        CashbackDeepLink::class.java to CashbackDeepLink(),
    )

    /**
     * Both routers come from one FlowComponentModule over the same scopes and destinations map.
     * router goes to the host view model (through bindFlowDelegateImpl) and to most screens.
     * sheetRouter goes to the nav host and to add card, bank selection, billing contact, card
     * binding, user profile and the plain card input.
     */
    private val flowModule = FlowComponentModule()
    private val router by scoped { flowModule.createSplitFlowComponent(scopes, destinations) }
    private val sheetRouter by scoped { flowModule.createFlowComponent(scopes, destinations) }
    private val snackbars = Localizer()
    /**
     * The same emitter goes to AuthFlowStarter and out through authEventsEmitter(), so the sign-in
     * feature and authFeature work over one instance.
     */
    private val authEvents = InternalAuthEventsEmitter()
    private val authFeature by scoped { AuthFlowStarter(router, authEvents) }
    /**
     * Built over router, not sheetRouter. The splash, server error, login and web redirect view
     * models all share this one handler.
     */
    private val finishPaymentHandler by scoped { FinishPaymentHandler(router) }

    /** Gives each web page screen a new device web view. */
    private val deviceWebViews = object : WebViewFacadeProvider { override suspend fun getWebView() = DeviceWebView() }

    /** Whether a split payment's code challenge failed in this flow. */
    private val tfaFailed = TfaCodeChallengeFailedCache()

    /**
     * The hub runs over scopes with the five listed effects. Its builder reads sbpTokens,
     * defaultPaymentMethod and availableBanks, whose delegates are declared further down. So it
     * must not run before the constructor has set those delegates. Reading syncs only from inside
     * factories, as hostViewModelFactory does, keeps that order.
     */
    private val syncs by scoped {
        MiddlewareHub(
            scopes,
            setOf(
                UserDetailsSyncEffect(session.client.appMetricaReporter, session.authSession, session.client.rumReporter, session.userDetails),
                UserSettingsSyncEffect(session.userSettings, session.authSession),
                UserContactsSyncEffect(session.userContacts, session.authSession),
                PaymentMethodsSync(scopes, session.authSession, session.cards, sbpTokens, defaultPaymentMethod, session.userPaymentMethods),
                availableBanks,
            ),
        )
    }

    /** What the payment activity gives back to the host app when the flow ends. */
    val paymentResults = PaymentResultRepository()

    /**
     * Reads the one repository that the three processors, the exit and result handlers and the web
     * redirect view model are all given. So the activity returns the state they share.
     */
    override fun paymentResult() = paymentResults.result

    /** The order behind the payment URL, as the splash loaded it (the same cache entry). */
    private val orderByUrl = object : OrderByUrlDetailsRepository {
        // Builds a new request on each call from the payment URL, the session's token wrapped as
        // an OAuthToken (null when there is none) and a null third field. getOrNull turns a failed
        // load into null for callers.
        override suspend fun fetchOrderByUrl() = session.orders.getData(
            OrderDetailsRequest(paymentUrlFlowData.paymentUrl, session.authSession.getToken()?.let(::OAuthToken), null),
        ).await().getOrNull()
    }

    /** Cashback of the paid item, from the order's cashback as last loaded. */
    private val cashback by scoped { CashbackLoader(session.dispatchers, cashbacks) }

    /**
     * The values are weak references, so a stored component can be collected once nothing else
     * holds it. A lookup can then find an entry whose get() returns null.
     */
    override val components = mutableMapOf<Class<*>, WeakReference<Any>>()

    /**
     * Each create first sets the session's pay flow to this graph's flow type, so boltTypeHolder
     * holds it before the host view model exists. The view model then gets the full-screen
     * router's delegate and the shared hub.
     */
    override fun hostViewModelFactory() = PayHostViewModel.Factory {
        session.boltTypeHolder.setPayFlow(flowType)
        PayHostViewModel(flowType, flowModule.bindFlowDelegateImpl(router), snackbars, syncs)
    }

    /**
     * Each create builds both a primary and a secondary binding from the same connectivity
     * monitor.
     */
    override fun networkViewModelFactory() = object : ViewModelArgs.StoreFactory {
        override fun create() = NetworkSnackbarFactory.newInstance(
            storeConfig,
            router,
            session.client.coreModule.bindPrimary(session.client.connectivityMonitor),
            session.client.coreModule.bindSecondary(session.client.connectivityMonitor),
        )
    }

    /**
     * Returns the graph itself, which also implements ScreenComponent, FlowDependencies and the
     * other interfaces that a screen may need.
     */
    override fun screenComponent(): Any = this

    override fun screens() = destinations

    /**
     * Returns a new set holding a new NavGraphInflater on each call. The nav host's factory calls
     * it on every create.
     */
    override fun destinations() = setOf(NavGraphInflater())

    override fun splashFlowComponentFactory() = SplashFlowComponent.Factory {
        object : SplashFlowComponent {
            override fun paymentFlowViewModelFactory() = object : PaymentFlowViewModel.Factory {
                // Each create reads session.paymentStatus for this graph's URL data anew. It also
                // passes the same destinations map that the routers were built on.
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
                    session.remoteConfig,
                )
            }

            override fun serverErrorViewModelFactory() = object : ViewModelArgs.StoreFactory {
                // Shares router, snackbars and the finish handler with the splash's flow view
                // model.
                override fun create() = ServerErrorViewModel(storeConfig, router, session.sessionId, snackbars, finishPaymentHandler)
            }
        }
    }

    override fun loginOnBoardingComponentFactory() = LoginOnBoardingComponent.Factory {
        object : LoginOnBoardingComponent {
            override fun presenterFactory() = LoginOnBoardingPresenter.Factory {
                // The login presenter finishes through the same handler as the splash.
                LoginOnBoardingPresenter(storeConfig, router, finishPaymentHandler)
            }
        }
    }

    /**
     * One interactor for the whole graph. savedCards collects its paymentMethods. Each payment
     * sheet view model that is created sets its paymentRun to its own FlowComponent's run, so the
     * sheet built last decides which run the interactor holds.
     */
    private val paymentInteractor by scoped {
        PaymentInteractor(session.authSession, session.userPaymentMethods, session.userSettings, session.api, scopes.appScope)
    }
    /**
     * Public and shared. setDefaultPaymentMethod, defaultPaymentMethodFlow, selectSbpToken, the
     * sync effect, the saved-cards collector and AddPaymentMethodUseCase are all given this one
     * repository.
     */
    val defaultPaymentMethod by scoped { DefaultUserPaymentMethodRepository() }
    private val findPaymentMethod by scoped { FindPaymentMethodUseCase(session.dispatchers, paymentInteractor, session.authSession) }
    private val setDefaultPaymentMethod by scoped {
        SetDefaultPaymentMethodUseCase(
            session.dispatchers, defaultPaymentMethod, session.userSettings, UpdateUserSettingsUseCase(session.api), session.authSession,
            findPaymentMethod,
        )
    }
    private val userDetailsUseCase by scoped { GetUserDetailsUseCase(session.dispatchers, session.authSession, session.userDetails) }
    /**
     * One BanksViewModel goes to the available-banks store, the sheet, the checkout presenter and
     * bank selection.
     */
    private val banks by scoped { BanksViewModel() }
    private val availableBanks by scoped {
        AvailableBanksStore(
            scopes, banks, BackendUseCaseWrapper(AvailableBanksUseCase(session.dispatchers, session.api)),
            LogosRepository(scopes, session.api), session.authSession, session.metricaReporter,
        )
    }

    private val defaultPaymentMethodFlow by scoped { DefaultPaymentMethodUseCase(session.dispatchers, defaultPaymentMethod) }
    /**
     * Shared by the sync effect and by the checkout presenter's SbpTokensFlowUseCase and
     * SbpTokenStatusUseCase.
     */
    private val sbpTokens by scoped { SbpTokensRepository() }
    /**
     * Given only to the checkout presenter, PaymentViewModel.
     */
    private val splitPlanChoice by scoped { SecureStringStore() }
    /**
     * Reads paymentData when built. The resulting order source goes only to the checkout
     * presenter.
     */
    private val orderDetailsSource by scoped { UrlFlowMetadataModule.provideMetadataRepository(paymentData, OrderByUrlDetailsSource(orderByUrl)) }

    /** The payment's details for the checkout presenter: the order, the chosen method's cashback, split plans. */
    private val paymentDetails by scoped {
        // One converter serves both cashback requests. The first maps cards through CardConverter
        // after createToken; the second maps the validated card through toPaymentMethods after
        // validateCard.
        val plans = PaymentMethodsConverter(CurrencyCodeConverter())
        // Reads cartInfo and cashbacks, which are declared near the end of the class. So this
        // builder is bound by the same ordering rule as syncs.
        PaymentDetailsUrlFlowModule.providePaymentDetailsUrlFlow(
            paymentData,
            GetUrlPaymentDetailsUseCase(
                session.dispatchers,
                session.requiredFields,
                orderByUrl,
                CashbackInteractor(
                    session.dispatchers,
                    session.remoteConfig,
                    cashbacks,
                    CashbackRequestUseCase(session.dispatchers, PaymentRequestConverter()::toPaymentRequest, session.api::createToken, CardConverter(plans)::convert),
                    CashbackRequestUseCase(session.dispatchers, PaymentDataConverter()::toPaymentMethod, session.api::validateCard, plans::toPaymentMethods),
                ),
                session.merchantData,
                cartInfo,
                session.metricaReporter,
                BnplSplitPlanFetcher(session.dispatchers, session.api, CurrencyCodeConverter(), ScheduleConverter()),
                userDetailsUseCase,
                session.remoteConfig,
                tfaFailed,
            ),
        )
    }

    /** The payment graph's component: one payment run (and its processors) per payment graph. */
    override fun flowComponentFactory() = FlowComponent.Factory {
        // Each call builds a fresh billing-email use case, binding, start and polling adapters,
        // operations repository and PaymentFlowImpl. Two runs therefore share only the graph-wide
        // fields.
        val billingEmail = ResolveUserSettingUseCase(session.dispatchers, session.userDetails, session.userSettings)
        val binding = BackendUseCaseAdapter(ApiRequestUseCase(session.dispatchers, session.api))
        val startTrx = BackendCaptureUseCase(PaymentRequestUseCase(session.dispatchers, AddressConverter(), session.api))
        // The same OperationsRepository goes to transaction polling and to this run's code
        // challenge view model.
        val operations = OperationsRepository()
        val checkTrx = UseCaseAdapter(TrxPollingUseCase(session.dispatchers, session.api, session.metricaReporter, operations))
        // The three processors get the same cashback loader, result repository, order source and
        // adapters. Only PaymentFlowProcessor also takes the session's serializer.
        val paymentFlow = PaymentFlowImpl(
            session.dispatchers,
            session.metricaReporter,
            PaymentProcessor(session.config, cashback, paymentResults, session.authSession, billingEmail, orderByUrl, binding, startTrx, checkTrx, session.metricaReporter),
            PaymentFlowProcessor(session.config, cashback, paymentResults, session.authSession, billingEmail, orderByUrl, binding, startTrx, checkTrx, session.serializer, session.metricaReporter),
            CheckoutFlow(session.config, cashback, paymentResults, session.authSession, billingEmail, orderByUrl, binding, startTrx, checkTrx, session.metricaReporter),
        )
        // Built once per run and shared by that run's sheet and checkout presenter.
        val selectSbpToken = SelectSbpTokenUseCase(session.dispatchers, paymentInteractor, defaultPaymentMethod, session.authSession)
        object : FlowComponent {
            override fun paymentSheetViewModelArgs() = object : ViewModelArgs.StoreFactory {
                override fun create() = PaymentSheetViewModel(
                    storeConfig,
                    router,
                    authFeature,
                    session.metricaReporter,
                    session.userDetails,
                    session.orders,
                    session.userPaymentMethods,
                    session.userSettings,
                    session.authSession,
                    paymentUrlFlowData,
                    setDefaultPaymentMethod,
                    selectSbpToken,
                    cartInfo,
                    // The sheet's Pay starts this run (a bank picker's graph builds a run of its own).
                    paymentInteractor.apply { paymentRun = paymentFlow },
                    destinations,
                    session.merchantData,
                    banks,
                    snackbars,
                    IsBillingEmailRequiredUseCase(session.dispatchers, session.orders),
                    GetBillingEmailUseCase(session.dispatchers, session.userSettings),
                    finishPaymentHandler,
                    session.context,
                )
            }

            // The payment run's view model (a PaymentStarter shared over the payment graph) takes
            // Pay from the sheet.
            override fun paymentFlowViewModelArgs() = object : ViewModelArgs.StoreFactory {
                // The fully qualified name picks the view model from app.payment.viewmodel, not
                // the imported paymentflow.PaymentFlowViewModel that the splash uses.
                override fun create() = app.payment.viewmodel.PaymentFlowViewModel(
                    router,
                    paymentFlow,
                    PaymentExitHandler(router, paymentResults, session.formId),
                    session.metricaReporter,
                    destinations,
                )
            }

            // The checkout presenter: the payment form's summary, split plan, cashback and button
            // text from the user's methods, beside the sheet and over the same payment run.
            override fun checkoutPresenterArgs() = object : ViewModelArgs.StoreFactory {
                // start() starts the saved-cards collector or leaves it running. launch has
                // already started it, so start() then returns false and does nothing, and let
                // drops that Boolean. Each create also gets its own Contacts and
                // PaymentResultHandler.
                override fun create() = savedCards.start().let { PaymentViewModel(
                    storeConfig,
                    router,
                    session.client.rumReporter,
                    setDefaultPaymentMethod,
                    selectSbpToken,
                    session.metricaReporter,
                    session.authSession,
                    session.client.connectivityMonitor,
                    defaultPaymentMethodFlow,
                    userDetailsUseCase,
                    paymentDetails,
                    Contacts().selectValidBillingContact,
                    orderDetailsSource,
                    paymentResults,
                    splitPlanChoice,
                    paymentFlow,
                    PaymentResultHandler(router, session.metricaReporter, paymentResults),
                    destinations,
                    PaymentMethodsFlowUseCase(
                        session.dispatchers,
                        savedCardsUseCase(),
                        SbpTokensFlowUseCase(session.dispatchers, sbpTokens),
                        defaultPaymentMethodFlow,
                    ),
                    session.remoteConfig,
                    banks,
                    findPaymentMethod,
                    SbpTokenStatusUseCase(session.dispatchers, sbpTokens),
                    tfaFailed,
                    selectedPaymentMethod,
                    snackbars,
                ) }
            }

            override fun signInStoreFactory() = object : SignInStore.SignInDependencies {
                // Gets its own UpdateUserSettingsUseCase over the session's api, apart from the
                // one that setDefaultPaymentMethod holds.
                override fun create() = SignInStore(
                    storeConfig,
                    router,
                    session.userSettings,
                    UpdateUserSettingsUseCase(session.api),
                    session.authSession,
                )
            }

            override fun tfaCodeChallengeViewModelFactory() = object : ViewModelArgs.StoreFactory {
                // Shares this run's paymentFlow and OperationsRepository, and the graph's
                // tfaFailed cache, which the split-error store and payment details also read.
                override fun create() = TfaCodeChallengeViewModel(
                    storeConfig,
                    router,
                    paymentFlow,
                    PaymentRemoteDataSource(session.dispatchers, session.api),
                    TokenRemoteDataSource(session.dispatchers, session.api),
                    operations,
                    tfaFailed,
                )
            }

            override fun confirm3DSViewModelFactory() = object : ViewModelArgs.StoreFactory {
                // Follows the same paymentFlow as the other screens of this run.
                override fun create() = Confirm3DSViewModel(storeConfig, router, paymentFlow)
            }

            override fun paymentLoadingViewModelFactory() = object : ViewModelArgs.StoreFactory {
                override fun create() = PaymentLoadingViewModel(
                    storeConfig,
                    router,
                    userDetailsUseCase,
                    paymentFlow,
                )
            }

            override fun paymentResultViewModelFactory() = object : ViewModelArgs.ScreenDependencies {
                // Each create makes its own PaymentResultHandler over the shared result
                // repository. The saved state handle belongs to the screen.
                override fun create(savedStateHandle: SavedStateHandle) = PaymentResultViewModel(
                    storeConfig,
                    router,
                    savedStateHandle,
                    paymentFlow,
                    PaymentResultHandler(router, session.metricaReporter, paymentResults),
                    session.metricaReporter,
                    session.userDetails,
                    session.authSession,
                    snackbars,
                    session.userPaymentMethods,
                    session.context,
                )
            }

            override fun paymentResultFailViewModelFactory() = object : ViewModelArgs.ScreenDependencies {
                // Gets the session id and a new PaymentResultHandler over the shared repository.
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

            override fun bankSelectionViewModelFactory() = object : ViewModelArgs.ScreenDependencies {
                // Navigates with sheetRouter and opens bank apps through a BankIntentLauncher on
                // the session's context.
                override fun create(savedStateHandle: SavedStateHandle) = BankSelectionViewModel(
                    savedStateHandle, storeConfig, sheetRouter, availableBanks, banks, snackbars, session.metricaReporter, BankIntentLauncher(session.context),
                )
            }

            override fun newCardViewModelArgs() = object : ViewModelArgs.ScreenDependencies {
                // Each create builds its own CardVaultTokens, with an RsaCardEncryptor over the
                // session's trust environment.
                override fun create(savedStateHandle: SavedStateHandle) = NewCardViewModel(
                    storeConfig, router, savedStateHandle, ValidationFacade(), CardNumberFormatter(), ExpirationDateFormatter(),
                    ExpirationDateParser(), NetworkImageFacade(),
                    CardVaultTokens(RsaCardEncryptor(session.context, session.trustEnvironment, session.dispatchers), session.trust, session.trustEnvironment),
                    CardRequestUseCase(session.dispatchers, session.mobilePayment), session.authSession, userDetailsUseCase,
                    session.trustEnvironment, snackbars, session.context,
                )
            }
        }
    }

    /** The contact screens' use cases over the session's contacts and required fields. */
    private inner class Contacts {
        /**
         * Each new Contacts builds this whole set anew. Screens built from separate instances
         * share the session's contacts, billing contacts and required fields, but not these use
         * cases.
         */
        val dispatchers = session.dispatchers
        val getSettings = RemoteUserSettingsRepository(dispatchers, CardInfoConverter(), session.api)
        val errors = ContactChangesErrorMapper(ErrorMapper())
        /**
         * Within one instance, create and update share this handler.
         */
        val upsert = ContactSearchHandler(dispatchers, PersonConverter(), session.api)
        val create = CreateContactUseCase(dispatchers, session.userContacts, upsert, errors, session.authSession, session.metricaReporter)
        val delete = DeleteContactUseCase(dispatchers, ContactDeleteHandler(dispatchers, session.api), session.userContacts, session.authSession, errors, session.metricaReporter)
        val update = UpdateContactUseCase(dispatchers, session.userContacts, upsert, errors, session.authSession, session.metricaReporter)
        val requiredFieldsFlow = RequiredFieldsUseCase(dispatchers, session.requiredFields)
        val requiredFields = RequiredFieldsFlowUseCase(dispatchers, requiredFieldsFlow)
        val validator = CompositeValidator(dispatchers, PhoneValidator(dispatchers), EmailValidator(dispatchers))
        val billingContactsFlow = BillingContactsStateFlowUseCase(dispatchers, BillingContactsFlowUseCase(dispatchers, session.billingContacts))
        val selectedBillingContactFlow = SelectedBillingContactFlowUseCase(dispatchers, billingContactsFlow)
        /**
         * The billing-id update reads settings through getSettings and saves them through its own
         * RemoteSettingsSaver.
         */
        val selectBillingContact = BillingContactsUpdater(
            dispatchers, session.billingContacts, UpdateBillingIdSettingsUseCase(dispatchers, getSettings, RemoteSettingsSaver(dispatchers, session.api, CardInfoConverter())),
        )
        /**
         * Built only when first read, as by the checkout presenter and AddCardViewModel. Every
         * other field is built with each Contacts.
         */
        val selectValidBillingContact by lazy {
            SelectValidBillingContactUseCase(
                dispatchers, requiredFields, validator, BillingContactsListUseCase(dispatchers, billingContactsFlow),
                SelectedBillingContactUseCase(dispatchers, selectedBillingContactFlow),
                selectBillingContact,
            )
        }
    }

    override fun contactListComponentFactory() = ContactListComponent.Factory {
        ContactListComponent {
            object : ViewModelArgs.StoreFactory {
                /**
                 * Each create takes a new Contacts, so the list view model gets its own use cases.
                 */
                override fun create() = with(Contacts()) {
                    BillingContactListViewModel(
                        storeConfig, router, session.authSession, session.userContacts, getSettings, session.billingContacts,
                        billingContactsFlow, selectBillingContact, validator, requiredFields,
                    )
                }
            }
        }
    }

    override fun contactComponentFactory() = ContactComponent.Factory {
        ContactComponent {
            object : ViewModelArgs.ScreenDependencies {
                /**
                 * The form gets fresh email and phone validators beside the instance's create,
                 * delete and update use cases.
                 */
                override fun create(savedStateHandle: SavedStateHandle) = with(Contacts()) {
                    ContactFormViewModel(
                        savedStateHandle, storeConfig, router, session.metricaReporter, create, delete, update, requiredFields,
                        EmailValidator(dispatchers), PhoneValidator(dispatchers), snackbars,
                    )
                }
            }
        }
    }

    override fun billingContactComponentBuilder() = BillingContactComponent.Builder {
        BillingContactComponent {
            object : ViewModelArgs.ScreenDependencies {
                /**
                 * Unlike the contact form, this view model navigates with sheetRouter and also
                 * gets selectBillingContact.
                 */
                override fun create(savedStateHandle: SavedStateHandle) = with(Contacts()) {
                    BillingContactViewModel(
                        selectBillingContact, savedStateHandle, storeConfig, sheetRouter, session.metricaReporter, create, delete, update,
                        requiredFields, EmailValidator(dispatchers), PhoneValidator(dispatchers), snackbars,
                    )
                }
            }
        }
    }

    /** The session's saved cards follow the user's payment methods as the payment sheet loads them. */
    private val savedCards by scoped {
        // Collects the interactor's payment methods in appScope for as long as that scope lives.
        // Null methods set EmptyCards. Otherwise the list is the primary card, when non-null,
        // ahead of the rest: primary A with cards [B, C] gives [A, B, C].
        scopes.appScope.launch {
            paymentInteractor.paymentMethods.collect { methods ->
                session.cards.update { methods?.let { PaymentMethods.CardsData(listOfNotNull(it.primaryCard) + it.cards) } ?: PaymentMethods.EmptyCards }
                // The user's default card (from their settings) is the default method until they pick one.
                if (methods != null) defaultPaymentMethod.update { it.takeUnless { it == payment2.PaymentOption.EmptyOption } ?: payment2.PaymentOption.Data(methods.primaryCard) }
            }
        }
    }

    override fun cardListComponentBuilder() = CardListComponent.Builder {
        // Starts the collector, or leaves it running, before the list is built. So session.cards
        // follows the payment methods even if no checkout presenter was made.
        savedCards.start()
        CardListComponent {
            object : ViewModelArgs.ScreenDependencies {
                override fun create(savedStateHandle: SavedStateHandle) = CardListViewModel(
                    storeConfig, savedStateHandle, router,
                    savedCardsUseCase(),
                    setDefaultPaymentMethod,
                    CardsCountProvider(session.cards),
                )
            }
        }
    }

    /** A new card flow's binding, which its loading and 3-D Secure screens follow. */
    private fun newCardBinding(): CardBindingInteractor {
        // Each call replaces cardFlowBinding with the interactor it builds. The card binding flow
        // opened next takes that one, whichever card flow built it.
        val dispatchers = session.dispatchers
        return CardBindingInteractor(
            RsaCardEncryptor(session.context, session.trustEnvironment, dispatchers),
            BindRequestExecutor(dispatchers, session.trust, session.authSession, session.trustEnvironment),
            CardRequestInteractor(
                dispatchers, session.mobilePayment, session.authSession,
                BackendUseCaseWrapperTwo(RemoteDrawableRepository(dispatchers, session.api, ImageLoader(session.context, dispatchers))),
                session.trustEnvironment,
            ),
            CardBindingUseCase(dispatchers, session.trust, session.authSession, session.trustEnvironment, session.metricaReporter),
        ).also { cardFlowBinding = it }
    }

    /**
     * Returns a new holder on each call, mapping NfcFeature to a factory that builds an
     * NfcFeatureImpl over the NFC status use case.
     */
    private fun nfcFeatures() = FeaturesFactoriesHolder(
        mapOf(NfcFeature::class.java to FeaturesFactoriesHolder.Factory {
            NfcFeatureImpl(NfcStatusUseCase(session.dispatchers, NfcAvailabilityChecker(session.context), session.metricaReporter))
        }),
    )

    /**
     * Android returns the same SharedPreferences object for a given name, so the NfcHintPrefs from
     * every call share the stored hint state.
     */
    private fun nfcHintPrefs() = NfcHintPrefs(session.context.getSharedPreferences("ypay_nfc_hint", Context.MODE_PRIVATE))

    /** The NFC screen leaves through the bottom sheet's router or the full screen's, whichever shows it. */
    override fun nfcDependencies() = object : NfcViewModel.NfcDependencies {
        // The routers are passed as lambdas, so the provider reads them only when it needs one.
        override fun create() = NfcViewModel(ContactRouterProvider({ sheetRouter }, { router }), session.metricaReporter, NfcController(session.context))
    }

    /**
     * Returns a new use case on each call, over the session's cards. The saved-cards collector and
     * AddPaymentMethodUseCase update those cards.
     */
    private fun savedCardsUseCase() = CardsListUseCase(session.dispatchers, GetCardsStateUseCase(session.dispatchers, session.cards))

    /**
     * The card that [this] binds joins the user's cards (loaded again, as it is new) as their default
     * method.
     */
    private fun CardBindingInteractor.addsBoundCard() = also {
        // Runs in appScope and waits for the binding's first Success. It then reloads the user's
        // payment methods with forceRefresh and looks the card up by its id. If the card is not
        // found, the coroutine ends without adding anything.
        scopes.appScope.launch {
            val bound = bindingStates.filterIsInstance<CardBindingState.Success>().first()
            session.authSession.withToken { session.userPaymentMethods.getData(it, forceRefresh = true).awaitOrNull() }
            val card = findPaymentMethod.run(bound.cardId.value).getOrNull() ?: return@launch
            AddPaymentMethodUseCase(session.dispatchers, session.cards, defaultPaymentMethod).run(card)
        }
    }

    /** One card flow: the add-card form and the view model that binds its card share one interactor. */
    override val addCardComponent = AddCardComponent.Factory {
        val dispatchers = session.dispatchers
        // One interactor per factory call. The form's store, the parent view model and the
        // follow-up that adds the bound card all share it.
        val interactor = newCardBinding().addsBoundCard()
        object : AddCardComponent {
            override fun getDependencies() = object : ViewModelArgs.StoreFactory {
                override fun create() = AddCardStore(
                    storeConfig, sheetRouter, interactor, ValidationFacade(), NetworkImageFacade(), CardNumberFormatter(),
                    ExpirationDateFormatter(), ExpirationDateParser(), savedCardsUseCase(),
                    nfcFeatures(),
                    nfcHintPrefs(),
                    session.metricaReporter, SecurityCodeTypeStringFacade(), authFeature, snackbars,
                )
            }

            override fun getParentDependencies() = object : ViewModelArgs.StoreFactory {
                override fun create() = with(Contacts()) {
                    AddCardViewModel(
                        sheetRouter, interactor, destinations,
                        selectValidBillingContact,
                    )
                }
            }
        }
    }

    /**
     * Paying with a new card: the card input form (with the order's summary from its arguments)
     * and the view model that binds its card, then the payment with the bound card.
     */
    override fun cardInputComponentBuilder() = CardInputComponent.Builder {
        // Unlike addCardComponent, this interactor is not wrapped with addsBoundCard. It still
        // becomes cardFlowBinding.
        val interactor = newCardBinding()
        object : CardInputComponent {
            // The return-variant view model navigates with router and the plain card input view
            // model with sheetRouter. Both get the same interactor.
            override fun returnVariantViewModelFactory() = object : ViewModelArgs.ScreenDependencies {
                override fun create(savedStateHandle: SavedStateHandle) = CardInputReturnVariantViewModel(
                    storeConfig, router, savedStateHandle, interactor, ValidationFacade(), NetworkImageFacade(), CardNumberFormatter(),
                    ExpirationDateFormatter(), ExpirationDateParser(), savedCardsUseCase(), userDetailsUseCase, nfcFeatures(), nfcHintPrefs(),
                    session.metricaReporter, authFeature, SecurityCodeTypeStringFacade(), snackbars,
                )
            }

            override fun cardInputViewModelFactory() = object : ViewModelArgs.ScreenDependencies {
                override fun create(savedStateHandle: SavedStateHandle) = card.input.CardInputViewModel(
                    storeConfig, sheetRouter, savedStateHandle, interactor, ValidationFacade(), NetworkImageFacade(), CardNumberFormatter(),
                    ExpirationDateFormatter(), ExpirationDateParser(), savedCardsUseCase(), userDetailsUseCase, nfcFeatures(), nfcHintPrefs(),
                    session.metricaReporter, authFeature, SecurityCodeTypeStringFacade(), snackbars,
                )
            }

            override fun cardBindingViewModelFactory() = object : ViewModelArgs.StoreFactory {
                override fun create() = app.cardinput.CardBindingViewModel(
                    interactor, router, VariantScreensProvider(CardExperimentReturnDeepLink().route), snackbars,
                )
            }
        }
    }

    /** The binding of the card flow opened last, which its loading and 3-D Secure screens follow. */
    private var cardFlowBinding: CardBindingInteractor? = null

    override fun cardBindingFlowComponentFactory() = CardBindingFlowComponent.Factory {
        // Throws IllegalStateException with "no add-card flow" unless addCardComponent or
        // cardInputComponentBuilder has built a binding first.
        val interactor = checkNotNull(cardFlowBinding) { "no add-card flow" }
        object : CardBindingFlowComponent {
            override fun cardBindingViewModelFactory() = object : ViewModelArgs.StoreFactory {
                // The binding view model and its ChallengePage share the interactor and navigate
                // with sheetRouter.
                override fun create() = CardBindingViewModel(
                    storeConfig, SharedScreensSetup(false), interactor, ChallengePage(session.context, interactor), session.metricaReporter, sheetRouter,
                )
            }

            override fun userProfileStoreFactory() = object : ViewModelArgs.StoreFactory {
                override fun create() = UserProfileStore(storeConfig, userDetailsUseCase, sheetRouter)
            }
        }
    }

    /**
     * Each get() gives new dependencies. Their create builds an AppNavHost over sheetRouter's
     * repository and delegate, the destinations map and a fresh destinations() set.
     */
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

    /**
     * These accessors hand the sign-in feature the graph's own instances, the same ones that its
     * screens receive.
     */
    override fun storeConfig() = storeConfig

    override fun router() = router

    override fun metricaReporter() = session.metricaReporter

    override fun authSession() = session.authSession

    override fun authEventsEmitter() = authEvents

    /**
     * cartInfo and cashbacks are declared after the builders that read them (paymentDetails and
     * the cashback loader). That order works only while those builders run after construction.
     */
    val cartInfo by scoped { CartInfoRepository() }
    private val wizardSettingsAccess by scoped { WizardSettingsAccessCache() }
    val cashbacks by scoped { CashbackRepository() }
    /**
     * Given to the checkout presenter and to the cashback limits view model.
     */
    private val selectedPaymentMethod by scoped { SelectedPaymentMethodRepository() }

    override fun checkoutFeature() = CheckoutComponent.Factory {
        object : CheckoutComponent {
            override val dependencies = object : ViewModelArgs.ScreenDependencies {
                override fun create(savedStateHandle: SavedStateHandle) = CheckoutViewModel(
                    router,
                    storeConfig,
                    savedStateHandle,
                    CartInfoUseCase(session.dispatchers, cartInfo),
                    session.metricaReporter,
                )
            }
        }
    }

    override fun splitComponentFactory() = SplitComponent.Factory {
        object : SplitComponent {
            override fun splitViewModelFactory() = object : ViewModelArgs.ScreenDependencies {
                override fun create(savedStateHandle: SavedStateHandle) = SplitViewModel(router, storeConfig, savedStateHandle)
            }
        }
    }

    override fun cashbackComponentFactory() = CashbackComponent.Factory {
        object : CashbackComponent {
            override fun viewModelFactory() = object : ViewModelArgs.ScreenDependencies {
                // Lists cashback from the same CashbackRepository that the payment details and
                // cashback loader read.
                override fun create(savedStateHandle: SavedStateHandle) = CashbackLimitsViewModel(
                    storeConfig,
                    savedStateHandle,
                    router,
                    selectedPaymentMethod,
                    CashbackListUseCase(cashbacks),
                    session.metricaReporter,
                    snackbars,
                )
            }
        }
    }

    override fun externalLinkComponentFactory() = ExternalLinkComponent.Factory {
        ExternalLinkComponent {
            object : ViewModelArgs.ScreenDependencies {
                /**
                 * Shares deviceWebViews with the payment web view, which hands out a new
                 * DeviceWebView on each getWebView().
                 */
                override fun create(savedStateHandle: SavedStateHandle) =
                    WebViewStore(storeConfig, savedStateHandle, router, deviceWebViews)
            }
        }
    }

    override fun splitErrorComponentFactory() = SplitErrorComponent.Factory {
        SplitErrorComponent {
            object : ViewModelArgs.StoreFactory {
                /**
                 * Reads the tfaFailed cache that the code challenge view model and the payment
                 * details use case also get.
                 */
                override fun create() = TfaChallengeFailedStore(storeConfig, router, tfaFailed)
            }
        }
    }

    override fun paymentWebViewComponentFactory() = PaymentWebViewComponent.Factory {
        PaymentWebViewComponent {
            object : ViewModelArgs.StoreFactory {
                /**
                 * The URL data is passed as a lambda returning the graph's paymentUrlFlowData. The
                 * session config comes from PayModule, built from the session's config and id.
                 */
                override fun create() = WebViewRedirectViewModel(
                    storeConfig, router, PayModule.provideSessionConfig(session.config, session.sessionId), authFeature, { paymentUrlFlowData },
                    deviceWebViews,
                    CreateRedirectIdUseCase(session.dispatchers, session.api), GetPaymentUrlMetaInfoUseCase(session.dispatchers, session.api),
                    paymentResults, finishPaymentHandler, snackbars, session.metricaReporter, session.remoteConfig,
                )
            }
        }
    }

    override fun settingsProviderFactory() = SettingsProvider.Factory {
        object : SettingsProvider {
            override fun viewModelFactory() = object : ViewModelArgs.StoreFactory {
                // Takes only the required-fields flow and the selected billing contact flow from
                // the new Contacts.
                override fun create() = with(Contacts()) {
                    UserSettingsViewModel(router, storeConfig, authFeature, requiredFieldsFlow, selectedBillingContactFlow, session.metricaReporter, wizardSettingsAccess)
                }
            }
        }
    }

    override fun settingsComponentBuilder() = SettingsProvider.Builder {
        object : SettingsProvider {
            override fun viewModelFactory() = object : ViewModelArgs.ScreenDependencies {
                // Debug info gets the session and form ids, and the shared snackbars.
                override fun create(savedStateHandle: SavedStateHandle) =
                    DebugInfoViewModel(savedStateHandle, router, storeConfig, session.sessionId, session.formId, snackbars)
            }
        }
    }

    /**
     * A fun interface, so a lambda can implement it. create takes the payment data and both flag
     * sets that the constructor needs besides the session.
     */
    fun interface Factory {
        fun create(paymentData: PaymentData, featureFlags: Set<FeatureFlag>, requiredFeatureFlags: Set<*>): GraphComponent
    }
}
