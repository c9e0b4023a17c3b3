/*
 * Sends events through a MetricaReporter whose sendEvent and sendErrorEvent hand each one to an
 * AppMetricaReporter along with a fixed base map. The test then reads what the analytics SDK
 * recorded in its events and errors lists. The cases cover a payment session's start and end,
 * events whose params come from additionalParams, a nested payment method object, and errors
 * reported with details or with only a throwable. Those lists are shared static state and the
 * assertions compare them whole, so they are cleared before each test.
 */
package app.metrica

import analytics.event.AddCardEvent
import analytics.event.ConfigSynced
import analytics.event.Coupon
import analytics.event.PaymentEvent
import analytics.session.SessionEventsHandler
import analytics.session.SessionEventsReporter
import app.errors.MetricaErrorEvent
import app.metrica2.AppMetricaReporter
import app.params.AnalyticsEvent
import io.appmetrica.analytics.AppMetrica
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MetricaEventsTest {
    /**
     * Merged into every event's params, and sent in JSON form as the message of every error.
     */
    private val base = mapOf("session_id" to "s1")
    private val sink = AppMetricaReporter(RuntimeEnvironment.getApplication())

    // Hands events on with the base params, as the program's metrica reporter does.
    private val metrica = object : MetricaReporter() {
        override fun sendEvent(event: AnalyticsEvent) = sink.send(event, base)
        override fun sendErrorEvent(event: MetricaErrorEvent) = sink.sendError(event, base)
    }

    /**
     * Pairs each recorded event's name with its params, in the order the events were sent.
     */
    private fun sent() = AppMetrica.events.map { it.name to it.params }

    @Before
    fun clear() {
        AppMetrica.events.clear()
        AppMetrica.errors.clear()
    }

    @Test
    fun `a payment session's start and end reach the analytics SDK with their params`() {
        // Tracks whether the session reporter has started or stopped the handler.
        val handler = object : SessionEventsHandler {
            var running = false
            override fun start() { running = true }
            override fun stop() { running = false }
        }
        val session = SessionEventsReporter(metrica, handler)

        // isPersonalMap true shows up as is_internal_session true among the start event's params.
        session.reportSessionStart(isPersonalMap = true)
        assertEquals(true, handler.running)
        session.reportSessionEnd()

        assertEquals(false, handler.running)
        assertEquals(
            listOf(
                "create_payment_session" to base + ("is_internal_session" to "true"),
                "remove_payment_session" to base,
            ),
            sent(),
        )
    }

    @Test
    fun `events built from additionalParams send them as their params`() {
        // Values go out as strings: timeMillis 1500 arrives as time_from_begin 1500, and CART_FLOW
        // arrives as cart_flow.
        metrica.sendEvent(AddCardEvent.Finished(isSuccess = true, timeMillis = 1500))
        metrica.sendEvent(
            PaymentEvent.EventPaymentProcessChallenge(PaymentEvent.PaymentType.CART_FLOW, time = 40)
        )
        metrica.sendEvent(ConfigSynced(isSuccess = false, syncTimeMs = 7))

        assertEquals(
            listOf(
                "add_card_finished" to base + mapOf("is_success" to "true", "time_from_begin" to "1500"),
                "payment_process_challenge" to base +
                    mapOf("payment_type" to "cart_flow", "time_from_begin" to "40"),
                "remote_config_synced_state" to base + mapOf("is_success" to "false", "sync_time_ms" to "7"),
            ),
            sent(),
        )
    }

    @Test
    fun `a selected payment method goes as a nested object beside its flag`() {
        // The method becomes a map of its own under payment_method, with numberInList 2 sent as
        // number 2, beside selected_by_user.
        metrica.sendEvent(
            Coupon.SelectedPaymentMethodEvent(
                method = Coupon.PaymentMethod.Sbp(numberInList = 2),
                selectedByUser = false,
            )
        )

        assertEquals(
            listOf(
                "payment_methods_selected" to base + mapOf(
                    "selected_by_user" to "false",
                    "payment_method" to mapOf("id" to "SBP", "number" to "2"),
                )
            ),
            sent(),
        )
    }

    @Test
    fun `errors carry their details and throwable, with the base params as the message`() {
        val failure = IllegalStateException("polling")
        // The details string becomes the error's identifier, while reportThrowable on its own uses
        // the exception's class name instead.
        metrica.reportDetailsThrowable("TransactionPollingError=ORDER_NOT_FOUND_ERROR", failure, null)
        metrica.reportThrowable(failure)

        assertEquals(
            listOf(
                Triple("TransactionPollingError=ORDER_NOT_FOUND_ERROR", """{"session_id":"s1"}""", failure),
                Triple(IllegalStateException::class.java.name, """{"session_id":"s1"}""", failure),
            ),
            AppMetrica.errors.map { Triple(it.identifier, it.message, it.throwable) },
        )
    }
}
