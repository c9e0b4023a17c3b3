/*
 * Drives one payment from start to result screen. A public intent starts a job in viewModelScope
 * that collects the payment flow's transaction states, reports each one to a per-payment
 * PaymentStateReporter and then maps it to navigation: challenge screens, a success screen with
 * its result bundle, or a failure route. Errors go through navigateToResult, which may restart the
 * payment by finishing the payment fragment and resetting the interactor. clearPayment resets the
 * interactor and cancels the running job, and the job handle kept in paymentJob is what links the
 * two.
 */
package app.payment.viewmodel

import analytics.event.PaymentEvent
import analytics.event.PaymentEvent2
import androidx.core.os.bundleOf
import app.payment.carousel.PaymentProcess
import app.payment.carousel.PaymentStarter
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import app.metrica.MetricaReporter
import app.navigation5.Router
import app.payment.mapper.PollingResult
import app.payment.mapper.TransactionState
import app.payments.SplitPlan
import checkout.ui.PlusTrial
import com.yandex.pay.inapps.R
import com.yandex.pay.inapps.presentation.features.paymentflow.newcard.models.NewCardChallengeArgs
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import navigation.bottomsheet.navigateToNestedRoute
import payment.flow.PaymentFlow
import payment.flow.PaymentFlowImpl
import payment.result.mapping.PaymentResultMapper
import payment.state.PaymentStateReporter
import paymentflow.navigation.PaymentResultNavigator
import paymentflow.screens.LoadingScreen
import paymentflow.screens.NewCardScreen
import paymentflow.screens.PaymentSuccessScreen
import paymentflow.screens.TfaCodeScreen
import paymentflow.screens.ThreeDsScreen
import pay.result.fail.toFailData
import ui.animations.SlideAnimations
import viewmodel.ViewModelArgs

internal class PaymentFlowViewModel(
    private val router: Router,
    private val paymentInteractor: PaymentFlow,
    private val restartPaymentHandler: PaymentExitHandler,
    private val metrica: MetricaReporter,
    private val destinations: Map<Class<*>, @JvmSuppressWildcards Any>,
) : PaymentStarter() {
    /**
     * Holds the running collection so clearPayment can cancel it; it is null before the first
     * start and after clearing.
     */
    private var paymentJob: Job? = null
    /**
     * Fixed once at construction: URL_FLOW when the interactor is a PaymentFlowImpl, CART_FLOW for
     * any other PaymentFlow implementation.
     */
    private val flowType = if (paymentInteractor is PaymentFlowImpl) {
        PaymentEvent.PaymentType.URL_FLOW
    } else {
        PaymentEvent.PaymentType.CART_FLOW
    }

    private fun startPayment(
        paymentMethod: PaymentFlow.PaymentMethod,
        splitPlan: SplitPlan?,
        plusTrial: Boolean?
    ) {
        // A null plusTrial gives a null trial, so no trial is passed to process; true or false is
        // wrapped as given.
        val trial = plusTrial?.let { PaymentFlow.PlusTrial(it) }
        // A new reporter is made for every start, tagged with flow type, split type and payment
        // method, and it sees every state before that state's navigation runs.
        val flowReporter =
            PaymentStateReporter(metrica, flowType, mapSplitType(splitPlan), mapPaymentMethod(paymentMethod))
        // The states are collected inside this job, so cancelling paymentJob stops both reporting
        // and navigation.
        paymentJob?.cancel()
        paymentJob = viewModelScope.launch {
            paymentInteractor.process(paymentMethod, splitPlan, trial).distinctUntilChanged()
                .collect { state ->
                    flowReporter.report(state)
                    // Idle, finished, fingerprinting, dismissed and processing states cause no
                    // navigation; loading, 3-DS and TFA states open their screens with no arguments;
                    // an SBP token request opens the bank picker with the payment's QR link.
                    when (state) {
                        is TransactionState.Idle, is TransactionState.Finished -> Unit
                        is TransactionState.FingerprintingChallenge -> Unit
                        is TransactionState.Loading -> {
                            router.navigate(LoadingScreen.id())
                        }

                        is TransactionState.ThreeDSChallenge -> {
                            router.navigate(ThreeDsScreen.id())
                        }

                        is TransactionState.TfaCodeChallenge -> {
                            router.navigate(TfaCodeScreen.id())
                        }

                        is TransactionState.Error -> {
                            // navigateToResult suspends, so the collection does not take the next
                            // state until the failure handling has finished.
                            navigateToResult(state)
                        }

                        is TransactionState.AddNewCardChallenge -> {
                            val args = state.toChallengeArgs()
                            // The challenge data travels in the bundle under this string key, so
                            // renaming the key changes what the destination finds in its
                            // arguments.
                            val bundle = bundleOf("transaction_args_key" to args)
                            router.navigate(NewCardScreen.id(), bundle)
                        }

                        is TransactionState.Success -> {
                            // The success data is stored under the payment_result key, and the
                            // screen opens with the slide-from-right enter and slide-to-left exit
                            // animations.
                            val bundle = bundleOf(
                                "payment_result" to PaymentResultMapper.toSuccessData(
                                    state.transactionData
                                )
                            )
                            router.navigate(
                                PaymentSuccessScreen.id(),
                                bundle,
                                NavOptions.Builder()
                                    .setEnterAnim(SlideAnimations.enter_from_right)
                                    .setExitAnim(SlideAnimations.exit_to_left)
                                    .build()
                            )
                        }

                        is TransactionState.NewSbpTokenRequest -> router.navigateToNestedRoute(
                            (destinations[PaymentResultNavigator::class.java] as PaymentResultNavigator).openRoute(qrUrl = state.qrUrl),
                        )

                        is TransactionState.Dismissed,
                        is TransactionState.Processing -> Unit
                    }
                }
        }
    }

    /**
     * The payment fragment is finished with a result before the interactor is reset.
     */
    private suspend fun restartPayment() {
        restartPaymentHandler.finishWithResult(R.id.ypay_inapps_payment)
        paymentInteractor.reset()
    }

    private fun TransactionState.AddNewCardChallenge.toChallengeArgs(): NewCardChallengeArgs {
        return NewCardChallengeArgs(
            purchaseToken = purchaseToken,
            isCardBindingAvailable = isCardBindAvailable,
            orderAmount = orderAmount,
            currencyCode = currencyCode
        )
    }

    private fun reportPaymentStatus(
        pollingResult: PollingResult,
    ) {
        // A refusal and an unknown error count as an error, a lost connection counts as no error;
        // the flag is then sent as one PayError event.
        val hasError = when (pollingResult) {
            is PollingResult.TransactionPollingError -> {
                true
            }

            is PollingResult.UnknownPollingError -> true
            is PollingResult.NetworkConnectionError -> false
        }
        metrica.sendEvent(PaymentEvent2.PayError(hasError))
    }

    private suspend fun navigateToResult(state: TransactionState.Error) {
        reportPaymentStatus(
            pollingResult = state.exception,
        )

        val data = state.toFailData()
        // destinations must map the PaymentResultNavigator class to a PaymentResultNavigator, or
        // the cast below throws.
        val paymentJavaFeature = destinations[PaymentResultNavigator::class.java]
        val navigateDest =
            (paymentJavaFeature as PaymentResultNavigator).showFailResult(
                data = data
            )

        router.navigateTo(navigateDest)
    }

    private fun mapPaymentMethod(paymentMethod: PaymentFlow.PaymentMethod): PaymentEvent.PaymentMethod {
        // The when has one branch per payment method, card giving CARD and SBP giving SBP.
        return when (paymentMethod) {
            is PaymentFlow.PaymentMethod.CardPaymentMethod -> {
                PaymentEvent.PaymentMethod.CARD
            }

            is PaymentFlow.PaymentMethod.SbpPaymentMethod -> {
                PaymentEvent.PaymentMethod.SBP
            }
        }
    }

    private fun mapSplitType(splitPlan: SplitPlan?): PaymentEvent.SplitType {
        // Any non-null plan, whatever its terms, is reported as BNPL_SPLIT.
        return if (splitPlan == null) PaymentEvent.SplitType.NO_SPLIT else PaymentEvent.SplitType.BNPL_SPLIT
    }

    // region View intentions
    override fun clearPayment(): Job {
        // The interactor is reset before the job is cancelled and cleared; the returned Job lets
        // the caller wait until both are done.
        return viewModelScope.launch {
            paymentInteractor.reset()
            paymentJob?.cancel()
            paymentJob = null
        }
    }

    /** Pay on the sheet: the chosen card or SBP token, with no split and no trial choice. */
    override fun process(action: PaymentProcess.ProcessAction) {
        when (action) {
            is PaymentProcess.ProcessAction.StartCardPaymentProcess ->
                startPaymentWithTrial(PaymentFlow.PaymentMethod.CardPaymentMethod(action.userCard), null, PlusTrial(null))
            is PaymentProcess.ProcessAction.StartSbpPaymentProcess ->
                startPaymentWithTrial(PaymentFlow.PaymentMethod.SbpPaymentMethod(action.sbpToken), null, PlusTrial(null))
            PaymentProcess.ProcessAction.Close, PaymentProcess.ProcessAction.Back -> Unit
        }
    }

    fun startPaymentWithTrial(
        paymentMethod: PaymentFlow.PaymentMethod,
        splitPlan: SplitPlan?,
        plusTrialAccepted: PlusTrial,
    ) {
        // The only public way to start a payment; the trial toggle's accepted value becomes the
        // plusTrial argument.
        startPayment(paymentMethod, splitPlan, plusTrialAccepted.isToggleAccepted)
    }

    /** The code challenge took the code: the run shows loading until the transaction ends. */
    fun onTfaChallengeCompleted() {
        if (paymentInteractor.getState().value is TransactionState.TfaCodeChallenge) router.navigate(LoadingScreen.id())
    }

    /**
     * Adds no members of its own beyond ViewModelArgs.StoreFactory.
     */
    interface Dependencies : ViewModelArgs.StoreFactory
}
