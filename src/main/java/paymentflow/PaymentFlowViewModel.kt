/*
 * Drives the payment flow: loadData picks a starting action, and processResult turns that action
 * into a metrica report plus navigation. If the payment is already completed, it goes straight to
 * the success details. Otherwise it uses the current token, or waits for the first login result,
 * then loads the order, user, settings and payment method data. The action it returns is one of
 * result received, data loaded, loading failed or auth required, and each one maps to a single
 * navigation. goBack reports the close and finishes the payment instead of stepping back through
 * screens.
 */
package paymentflow

import actions.PaymentFlowAction
import analytics.MetricaEvent
import androidx.navigation.NavOptions
import app.auth.AuthState
import app.auth.OAuthToken as AuthToken
import app.store.AuthFeature
import auth2.AuthSession as AuthFacade
import com.yandex.pay.inapps.R
import com.yandex.pay.inapps.base.api.bolt.PaymentData.PaymentUrlFlowData
import com.yandex.pay.inapps.presentation.navigation.api.LoginFeature
import paymentflow.navigation.PaymentResultNavigator as PaymentFeature
import paymentflow.navigation.BackNavigator
import pay.component.PayComponent
import app.di.synced
import app.util.awaitValue as awaitResult
import viewmodel.ViewModelArgs
import finish.FinishPaymentHandler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import login.AuthResult
import mapper.toSuccessData
import app.metrica.MetricaReporter as Metrica
import app.splash.SplashViewModel
import app.orders.paymenturl.GetOrderByUrlInteractor as OrderDetailsRepository
import app.orders.OrderDetailsRequest
import paymentmethods.UserPaymentMethodsRepository
import app.navigation5.Router
import resources.AnimIds
import app.state2.StoreConfig
import usecases.GetSuccessPaymentDetailsUseCase
import app.orderdetails.PaymentStatusAction as IsPaymentCompletedUseCase
import usecases.PaymentResult
import app.userdetails.UserDetailsViewModel as UserDetailsRepository
import app.settings.refresh.UserSettingsRepository

internal class PaymentFlowViewModel(
    storeConfig: StoreConfig,
    router: Router,
    private val userDetailsRepository: UserDetailsRepository,
    private val userSettingsRepository: UserSettingsRepository,
    private val orderDetailsRepository: OrderDetailsRepository,
    private val userPaymentMethodsRepository: UserPaymentMethodsRepository,
    private val paymentUrlFlowData: PaymentUrlFlowData,
    private val isPaymentCompletedUseCase: IsPaymentCompletedUseCase,
    private val getSuccessPaymentDetailsUseCase: GetSuccessPaymentDetailsUseCase,
    private val authFacade: AuthFacade,
    private val finishPaymentHandler: FinishPaymentHandler,
    private val destinations: Map<Class<*>, Any>,
    private val metrica: Metrica,
    private val authFeature: AuthFeature,
    private val remoteConfig: PayComponent,
) : SplashViewModel(
    storeConfig,
    router
) {

    /**
     * Every navigation in this class uses these options, so each jump removes splash_graph from
     * the back stack, inclusive, along with anything above it.
     */
    private fun navOptions(): NavOptions = NavOptions.Builder()
        .setEnterAnim(AnimIds.ENTER)
        .setExitAnim(AnimIds.EXIT)
        .setPopUpTo(R.id.splash_graph, true)
        .build()

    private fun readAuthToken(): String? {
        // An exhaustive when over the two states: LoggedOut gives null, and loadData reads that
        // null as the cue to wait for a login result.
        return when (val state = authFacade.currentAuthState()) {
            is AuthState.Authorized -> state.token.value
            AuthState.Unauthorized -> null
        }
    }

    /** Loads order, user and payment method data; returns the failure, or null when everything loaded. */
    private suspend fun loadPaymentData(token: String, data: PaymentUrlFlowData): Throwable? {
        // The loads run one after another, so the first failure skips the rest. That failure is
        // reported to metrica before it is returned.
        try {
            orderDetailsRepository.getData(OrderDetailsRequest(data.paymentUrl, AuthToken(token), null)).awaitResult()
            userDetailsRepository.getData(AuthToken(token)).awaitResult()
            userSettingsRepository.getData(AuthToken(token)).awaitResult()
            userPaymentMethodsRepository.getData(AuthToken(token)).awaitResult()
            return null
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Throwable) {
            metrica.reportThrowable(throwable)
            return throwable
        }
    }

    private suspend fun fetchPaymentStatus(): PaymentFlowAction.PaymentResultReceived {
        metrica.sendEvent(MetricaEvent.PaymentCompleted)
        val result = getSuccessPaymentDetailsUseCase(Unit)
        return PaymentFlowAction.PaymentResultReceived(result)
    }

    /** Waits until the screen is active, then opens the login screen. */
    private suspend fun awaitAndOpenScreen() {
        loading.first { it }
        router.navigateTo(LoginFeature::class.java, navOptions = navOptions())
    }

    /** A merchant whose remote config forces web payment pays on the payment web page instead. */
    private suspend fun navigateToResultScreen() {
        val webPayment = remoteConfig.synced { authorizer }?.forceTordeTia == true
        router.navigateTo(if (webPayment) BackNavigator::class.java else PaymentFeature::class.java, navOptions = navOptions())
    }

    private fun handlePaymentState(event: PaymentFlowAction.PaymentResultReceived) {
        // Success and Failure each report their own metrica event before navigating.
        val paymentData = event.result
        when (paymentData) {
            is PaymentResult.Success -> {
                metrica.sendEvent(MetricaEvent.PaymentSucceeded)
                val params = paymentData.toSuccessData()
                // The unchecked cast needs destinations to hold a PaymentFeature under its own
                // class key; a missing entry makes the cast throw.
                val feature = destinations[PaymentFeature::class.java] as PaymentFeature
                router.navigateTo(feature.showSuccessResult(params))
            }
            is PaymentResult.Failure -> {
                metrica.sendEvent(MetricaEvent.PaymentFailed)
                // A failed payment goes to the same error screen as a failed data load.
                navigateBackToSplash()
            }
        }
    }

    private fun navigateBackToSplash() {
        router.navigate(R.id.ypay_splash_server_error, navOptions = navOptions())
    }

    /**
     * Back closes the whole payment flow through finishPaymentHandler rather than popping a single
     * screen.
     */
    override fun goBack() {
        metrica.sendEvent(MetricaEvent.Closed)
        finishPaymentHandler.finish()
    }

    override suspend fun processResult(result: Any?) {
        when (val action = result as PaymentFlowAction) {
            is PaymentFlowAction.PaymentResultReceived -> {
                handlePaymentState(action)
            }

            is PaymentFlowAction.DataLoaded -> {
                // Data has loaded but no result exists yet, so this opens the payment feature
                // itself, not the result destination.
                navigateToResultScreen()
            }

            is PaymentFlowAction.LoadingFailed -> {
                metrica.sendEvent(MetricaEvent.LoadingFailed)
                navigateBackToSplash()
            }

            PaymentFlowAction.AuthRequired -> {
                // This suspends dispatch until the screen is active, so the login screen is never
                // opened while it is in the background.
                awaitAndOpenScreen()
            }
        }
    }

    override suspend fun loadData(): PaymentFlowAction = coroutineScope {
        // A completed payment skips auth and loading entirely, so the token is never read on this
        // path.
        val isFinished = isPaymentCompletedUseCase.run(Unit).getOrDefault(false)
        if (isFinished) {
            return@coroutineScope fetchPaymentStatus()
        }
        val authToken = readAuthToken()
        val isLoggedIn = authToken != null
        // This records whether a token existed before any wait for login, not whether the later
        // login succeeded.
        metrica.sendEvent(MetricaEvent.AuthStatus(isLoggedIn))

        val error = when (authToken) {
            null -> {
                // Only the first emitted auth result counts. Any result other than Success ends
                // loading with AuthRequired, which leads to the login screen, and no data is
                // loaded.
                val result = authFeature.start().first()
                if (result !is AuthResult.Success) {
                    return@coroutineScope PaymentFlowAction.AuthRequired
                }
                loadPaymentData(result.token, paymentUrlFlowData)
            }

            else -> {
                loadPaymentData(authToken, paymentUrlFlowData)
            }
        }
        // Only a fixed message goes into LoadingFailed; the throwable itself stays behind, since
        // loadPaymentData has already reported it.
        if (error != null) {
            PaymentFlowAction.LoadingFailed("Loading data failed")
        } else {
            metrica.sendEvent(MetricaEvent.DataLoaded)
            PaymentFlowAction.DataLoaded
        }
    }

    companion object

    interface Factory : ViewModelArgs.StoreFactory
}
