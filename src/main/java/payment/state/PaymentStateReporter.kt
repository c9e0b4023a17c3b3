/*
 * Turns a stream of transaction states into analytics events and sends each one only when it
 * differs from the last one sent. report maps a state through toReportState, compares the result
 * with lastReported using the events' equals, and forwards new events to the reporter. Idle
 * produces no event at all.
 */
package payment.state

import analytics.event.PaymentEvent
import analytics.event.PaymentEvent.PaymentProcessChallenge
import analytics.event.PaymentEvent.PaymentProcessFingerprinting
import analytics.event.PaymentEvent.PaymentProcessFinishLoading
import analytics.event.PaymentEvent.PaymentProcessFinished
import analytics.event.PaymentEvent.PaymentProcessStarted
import app.environment.Clock
import app.environment.ClockProvider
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
    private var clock: Clock = ClockProvider.create()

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
                duration = clock.elapsedNow(),
            )

            is TransactionState.ThreeDSChallenge -> PaymentProcessChallenge(
                paymentType = paymentFlowType,
                duration = clock.elapsedNow(),
            )

            is TransactionState.Loading -> PaymentProcessFinishLoading(
                paymentType = paymentFlowType,
                duration = clock.elapsedNow(),
            )

            is TransactionState.TfaCodeChallenge -> PaymentEvent.PaymentTfaCodeChallenge(
                paymentType = paymentFlowType,
                duration = clock.elapsedNow(),
            )

            is TransactionState.NewSbpTokenRequest -> PaymentEvent.NewSbpPaymentTokenChallenge(
                paymentType = paymentFlowType,
                duration = clock.elapsedNow(),
            )

            is TransactionState.AddNewCardChallenge -> PaymentEvent.NewSbpPaymentTokenChallenge(
                paymentType = paymentFlowType,
                duration = clock.elapsedNow(),
            )

            is TransactionState.Success -> PaymentProcessFinished(
                paymentType = paymentFlowType,
                duration = clock.elapsedNow(),
                success = true,
            )

            is TransactionState.Error -> PaymentProcessFinished(
                paymentType = paymentFlowType,
                duration = clock.elapsedNow(),
                success = false,
            )

            is TransactionState.Dismissed -> PaymentProcessFinished(
                paymentType = paymentFlowType,
                duration = clock.elapsedNow(),
                success = true,
            )

            is TransactionState.Idle -> null

            is TransactionState.Finished -> PaymentProcessStarted(
                paymentType = paymentFlowType,
                splitType = splitType,
                paymentMethod = paymentMethod,
            )
        }
}
