/*
 * Runs a payment and mirrors each transaction state it emits into a shared state flow. process
 * builds a cold flow that picks a processor by split plan and payment method, runs it on the
 * default dispatcher, and copies every emission into state, so getState changes only while some
 * caller collects process. Every processor writes its states straight into the same collector. Any
 * failure is reported to analytics and becomes an Error state instead of being thrown.
 */
package payment.flow

import analytics.event.PaymentTransactionEvent
import app.coroutines.CoroutineDispatchers
import app.metrica.MetricaReporter
import app.network.errors.NetworkRequestException
import app.payment.ErrorMapper
import app.payment.mapper.toPollingResult
import app.payment.mapper.PollingResult
import app.payment.mapper.TransactionState
import app.payment3.CheckoutFlow
import app.payment3.PaymentFlowProcessor
import app.payment3.PaymentProcessor
import app.payments.SplitPlan
import app.splitpayment.SplitTransactionData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import org.json.JSONObject
import payment.flow.PaymentFlow.PaymentMethod
import payment.flow.PaymentFlow.PlusTrial
import javax.inject.Inject

internal class PaymentFlowImpl @Inject constructor(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val metrica: MetricaReporter,
    private val cardTransactionProcessor: PaymentProcessor,
    private val splitTransactionProcessor: PaymentFlowProcessor,
    private val sbpFullPaymentTransactionProcessor: CheckoutFlow,
) : PaymentFlow {

    override fun process(
        userPaymentMethod: PaymentMethod,
        splitPlan: SplitPlan?,
        plusTrial: PlusTrial?,
    ): Flow<TransactionState> {
        // flowOn moves the processors' work onto the default dispatcher. onEach comes after it, so
        // the state updates run in the collector's context.
        return createPaymentFlow(userPaymentMethod, splitPlan, plusTrial)
            .flowOn(coroutineDispatchers.default)
            .onEach(state::emit)
    }

    /**
     * Sets state straight back to Idle. It does not cancel a running process flow, and that flow's
     * next emission overwrites Idle.
     */
    override suspend fun reset() {
        state.emit(TransactionState.Idle)
    }

    override fun getState(): StateFlow<TransactionState> = state

    private val state = MutableStateFlow<TransactionState>(TransactionState.Idle)

    /**
     * Builds the analytics payload for a failure, for example {"split_payment":true} when a plan
     * was given.
     */
    private fun buildJson(isSplitPayment: Boolean): JSONObject {
        val params = JSONObject()
        params.put("split_payment", isSplitPayment)
        return params
    }

    @Suppress("TooGenericExceptionCaught")
    private fun createPaymentFlow(
        userPaymentMethod: PaymentMethod,
        splitPlan: SplitPlan?,
        plusTrial: PlusTrial?,
    ): Flow<TransactionState> = flow {
        try {
            // Collectors, and through onEach the shared state, receive Finished before the event
            // is sent or any processor runs.
            emit(TransactionState.Finished)
            metrica.sendEvent(PaymentTransactionEvent.TransactionCreatingEvent)
            // A non-null plan always takes the split path, whatever the method is; without a plan,
            // the method alone picks the processor.
            if (splitPlan != null) {
                processSplitPayment(this, userPaymentMethod, splitPlan, plusTrial)
            } else {
                processPaymentMethod(this, userPaymentMethod, plusTrial)
            }
        } catch (t: Throwable) {
            metrica.reportDetailsThrowable("Url payment flow!", t, buildJson(splitPlan != null))
            // A NetworkRequestException is mapped through ErrorMapper and PaymentStateMappers. Any
            // other Throwable, including the error() calls on the split path, becomes a generic
            // Error that wraps it, with null as the second argument.
            when (t) {
                is NetworkRequestException -> {
                    emit(
                        TransactionState.Error(
                            ErrorMapper.mapThrowable(t).result.toPollingResult()
                        )
                    )
                }

                else -> emit(TransactionState.Error(PollingResult.Error(t), null))
            }
        }
    }

    private suspend fun processPaymentMethod(
        flow: FlowCollector<TransactionState>,
        userPaymentMethod: PaymentMethod,
        plusTrial: PlusTrial?,
    ) {
        when (userPaymentMethod) {
            is PaymentMethod.CardPaymentMethod -> {
                // A null card reaches the card processor with a null plus trial as well, so any
                // trial choice is dropped when there is no saved card.
                if (userPaymentMethod.card != null) {
                    cardTransactionProcessor.processPayment(flow, userPaymentMethod.card, plusTrial)
                } else {
                    cardTransactionProcessor.processPayment(flow, null, null)
                }
            }

            is PaymentMethod.SbpPaymentMethod -> sbpFullPaymentTransactionProcessor.collectCheckoutFlow(
                flow,
                userPaymentMethod.sbp,
                plusTrial,
            )
        }
    }

    private suspend fun processSplitPayment(
        flow: FlowCollector<TransactionState>,
        userPaymentMethod: PaymentMethod,
        splitPlan: SplitPlan,
        plusTrial: PlusTrial?,
    ) {
        when (userPaymentMethod) {
            is PaymentMethod.CardPaymentMethod -> {
                // A split payment needs a saved card: a null card throws, and the catch in
                // createPaymentFlow turns that into an Error state. A split with SBP always throws
                // the same way.
                splitTransactionProcessor.process(
                    flow,
                    SplitTransactionData(
                        splitPlan = splitPlan,
                        userCard = userPaymentMethod.card
                            ?: error("No split payment with new card")
                    ),
                    plusTrial
                )
            }

            is PaymentMethod.SbpPaymentMethod -> error("No split payment with SBP now")
        }
    }
}
