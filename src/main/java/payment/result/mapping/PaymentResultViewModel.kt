/*
 * Drives the payment success screen. At creation it reads the saved payment result from the
 * SavedStateHandle, checks its meta flags and, when the payment counts as successful, puts the
 * formatted total and the user's avatar into the state. runPaymentCompletionFlow dispatches a
 * result intent, waits, reloads the stored payment methods when the result has no card attached,
 * and then calls the finish handler. goBack resets the payment flow in the background and calls
 * the same handler right away. Both paths read the same "payment_result" key.
 */
package payment.result.mapping

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import analytics.event.PaymentEvent2.PaymentTransactionSuccessScreenShown
import analytics.event.PaymentResult.PaymentResultFailSuccessState
import app.metrica.MetricaReporter
import app.navigation5.Router
import app.payment.viewmodel.PaymentResultHandler
import paymentmethods.UserPaymentMethodsRepository
import snackbar.Localizer
import app.state2.EffectScope
import app.state2.StoreConfig
import app.state2.dispatchIntent
import app.state2.emitState
import app.state2.collectIntents
import app.ui.util.LocaleResolver
import app.userdetails.UserDetailsViewModel
import app.util.awaitOrNull
import auth2.AuthSession
import com.yandex.pay.inapps.presentation.features.paymentflow.result.success.PaymentResultSuccessData
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import payment.flow.PaymentFlow
import app.payment.carousel.AvatarState
import paymentresult.PaymentResultSideEffect
import ui.mvi.RouterViewModel
import viewmodel.ViewModelArgs

internal class PaymentResultViewModel(
    storeConfig: StoreConfig,
    router: Router,
    private val savedStateHandle: SavedStateHandle, // передовали результат оплаты через стейт
    private val paymentInteractor: PaymentFlow,
    private val finishPaymentHandler: PaymentResultHandler, // обработчик завершения оплаты
    private val metrica: MetricaReporter,
    private val userDetailsRepository: UserDetailsViewModel,
    private val iAuthFacade: AuthSession, // авторизация пользователя
    private val snackbarDataEmitter: Localizer,
    val userPaymentMethodsRepository: UserPaymentMethodsRepository, // методы оплаты
    private val context: Context
) : RouterViewModel<PaymentResultSuccessState, PaymentResultSideEffect>(PaymentResultSuccessState.empty(), storeConfig, router) {

    init {
        observeStoreState()
    }

    private fun observeStoreState() {
        collectIntents {
            // If the result is missing, only a details report is sent: the state stays initial and
            // the shown event is skipped.
            val paymentResultData = savedStateHandle.get<PaymentResultSuccessData>("payment_result")
            if (paymentResultData == null) {
                metrica.reportDetails("Payment details have not been passed")
                return@collectIntents
            }
            validateSuccessState(paymentResultData)

            // Sent whenever data was present, even when validation took the failure branch.
            metrica.sendEvent(PaymentTransactionSuccessScreenShown)
        }
    }

    private suspend fun EffectScope<PaymentResultSuccessState, PaymentResultSideEffect>.validateSuccessState(
        data: PaymentResultSuccessData
    ) =
        if (!data.metaInfo.isTransactionStateSuccess && !data.metaInfo.isPaymentFinished) {
            metrica.sendEvent(PaymentResultFailSuccessState)
            metrica.reportDetails("Unreachable success payment state, but state is not success")
        } else {
            processSuccessfulPayment(data)
        }

    private suspend fun EffectScope<PaymentResultSuccessState, PaymentResultSideEffect>.processSuccessfulPayment(
        data: PaymentResultSuccessData
    ) {
        // userInfo can be null, and the avatar in the state is then null rather than the screen
        // failing.
        val userInfo = iAuthFacade.withToken { tokenValue ->
            userDetailsRepository.getData(tokenValue).awaitOrNull()
        }
        emitState {
            // The total is formatted with the device's first locale and the currency code's enum
            // name.
            val costText = data.cart.total.formatWithLocale(
                locale = LocaleResolver.resolve(context),
                currencyCode = data.currencyCode.name
            )

            state.copy(
                textTitleAmount = costText,
                avatarState = userInfo?.let {
                    AvatarState(it.avatar?.image, it.name, isEnabled = false, isVisible = true)
                }
            )
        }
    }

    private suspend fun refreshPaymentMethod() {
        iAuthFacade.withToken {
            val result = savedStateHandle.get<PaymentResultSuccessData>("payment_result")
            // Reloading is skipped when there is no saved result or when the result already
            // carries a user card.
            if (result == null || result.userCard != null) {
                return@withToken
            }

            // Awaiting keeps the network refresh inside withToken, so the method returns only
            // after the reload completes.
            val deferred = userPaymentMethodsRepository.getData(it, forceRefresh = true)
            deferred.await()
        }
    }

    override fun goBack() {
        // The reset is launched and not awaited, so handleSavedResult below can run before the
        // reset finishes.
        viewModelScope.launch {
            paymentInteractor.reset()
        }

        finishPaymentHandler.handleSavedResult()
    }

    fun runPaymentCompletionFlow() {
        collectIntents {
            // The intent is dispatched only after a 350 ms pause.
            delay(350)
            dispatchIntent(PaymentResultSideEffect.Success)

            // coroutineScope returns only after the 3 s timer has finished
            val updateDeferred = coroutineScope {
                async { delay(3_000) }
            }

            // The refresh starts only after the three-second wait above has passed.
            refreshPaymentMethod()

            updateDeferred.await()

            // Called last, after the timer and the payment-method refresh have both completed.
            finishPaymentHandler.handleSavedResult()
        }
    }

    interface Events : ViewModelArgs.ScreenDependencies

    companion object {

    }
}
