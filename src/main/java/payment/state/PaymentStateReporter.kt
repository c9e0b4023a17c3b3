/*
 * Turns a stream of transaction states into analytics events and sends each one only when it
 * differs from the last one sent. report maps a state through toReportState, compares the result
 * with lastReported using the events' equals, and forwards new events to the reporter. Idle
 * produces no event at all.
 */
package payment.state

import analytics.event.PaymentEvent
import analytics.event.PaymentEvent.EventPaymentProcessChallenge as PaymentProcessChallenge
import analytics.event.PaymentEvent.EventPaymentProcessFingerprinting as PaymentProcessFingerprinting
import analytics.event.PaymentEvent.EventPaymentProcessFinishLoading as PaymentProcessFinishLoading
import analytics.event.PaymentEvent.EventPaymentProcessFinished as PaymentProcessFinished
import analytics.event.PaymentEvent.EventPaymentProcessStarted as PaymentProcessStarted
import app.clock.Clock
import app.metrica.MetricaReporter
import app.payment.mapper.TransactionState

internal class PaymentStateReporter(
    private val metrica: MetricaReporter,
    private val paymentFlowType: PaymentEvent.PaymentType,
    private val splitType: PaymentEvent.SplitType,
    private val paymentMethod: PaymentEvent.PaymentMethod,
) {
    /**
     * All durations computed in toReportState read this single clock instance.
     */
    private var clock: Clock = Clock.start()

    /**
     * Volatile so that report calls on different threads see the latest value. It starts as the
     * started event, so a Finished state, which maps to an equal started event, is dropped until
     * some other event has been sent.
     */
    @Volatile
    private var lastReported: PaymentEvent? = PaymentProcessStarted(
        paymentType = paymentFlowType,
        splitType = splitType,
        paymentMethod = paymentMethod,
    )

    fun report(state: TransactionState) {
        val event = state.toReportState()
        // A null result (Idle) is never sent or stored. For example, Loading followed by Success
        // sends both, while two Loading states send once only if their events compare equal.
        if (lastReported != event && event != null) {
            lastReported = event
            metrica.sendEvent(event)
        }
    }

    /**
     * Every event carries the flow type, but only the start event carries split type and payment
     * method, and only finish events carry a success flag. Finished maps back to a started event,
     * so the next run's start is reported after the previous run is done.
     */
    private fun TransactionState.toReportState(): PaymentEvent? =
        when (this) {
            is TransactionState.FingerprintingChallenge -> PaymentProcessFingerprinting(
                paymentType = paymentFlowType,
                time = clock.elapsed().inWholeMilliseconds,
            )

            is TransactionState.ThreeDSChallenge -> PaymentProcessChallenge(
                paymentType = paymentFlowType,
                time = clock.elapsed().inWholeMilliseconds,
            )

            is TransactionState.Loading -> PaymentProcessFinishLoading(
                paymentType = paymentFlowType,
                time = clock.elapsed().inWholeMilliseconds,
            )

            is TransactionState.TfaCodeChallenge -> PaymentEvent.EventPaymentTfaCodeChallenge(
                paymentType = paymentFlowType,
                time = clock.elapsed().inWholeMilliseconds,
            )

            is TransactionState.NewSbpTokenRequest -> PaymentEvent.NewSbpPaymentTokenChallenge(
                paymentType = paymentFlowType,
                time = clock.elapsed().inWholeMilliseconds,
            )

            is TransactionState.AddNewCardChallenge -> PaymentEvent.NewSbpPaymentTokenChallenge(
                paymentType = paymentFlowType,
                time = clock.elapsed().inWholeMilliseconds,
            )

            is TransactionState.Success -> PaymentProcessFinished(
                paymentType = paymentFlowType,
                time = clock.elapsed().inWholeMilliseconds,
                isSuccess = true,
            )

            is TransactionState.Error -> PaymentProcessFinished(
                paymentType = paymentFlowType,
                time = clock.elapsed().inWholeMilliseconds,
                isSuccess = false,
            )

            is TransactionState.Dismissed -> PaymentProcessFinished(
                paymentType = paymentFlowType,
                time = clock.elapsed().inWholeMilliseconds,
                isSuccess = true,
            )

            is TransactionState.Idle, is TransactionState.Processing -> null

            is TransactionState.Finished -> PaymentProcessStarted(
                paymentType = paymentFlowType,
                splitType = splitType,
                paymentMethod = paymentMethod,
            )
        }
}
