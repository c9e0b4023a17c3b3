/*
 * Reports the start and end of a payment session: each call first sends the matching PaymentEvent2
 * to metrica, then starts or stops the session events handler.
 */
package analytics.session

import analytics.event.PaymentEvent2
import app.metrica.MetricaReporter

internal class SessionEventsReporter(
    private val metrica: MetricaReporter,
    private val sessionEventsHandler: SessionEventsHandler
) : SessionEvents {

    override fun reportSessionStart(isPersonalMap: Boolean) {
        metrica.sendEvent(PaymentEvent2.CreatePaymentSession(isPersonalMap))
        sessionEventsHandler.start()
    }

    override fun reportSessionEnd() {
        metrica.sendEvent(PaymentEvent2.RemovePaymentSession)
        sessionEventsHandler.stop()
    }
}
