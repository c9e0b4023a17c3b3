/*
 * Feeds TransactionStatusCollector hand-built transaction check responses and checks the
 * PollingStep it returns and the screen actions it emits. It then checks how TransactionError
 * values map to PollingResult. One collector serves all polls in a test, so it remembers what it
 * saw: a repeated response with the same version emits no new action. Analytics events are dropped
 * by an empty MetricaReporter.
 */
package transaction

import app.errors.MetricaErrorEvent
import app.metrica.MetricaReporter
import app.params.AnalyticsEvent
import app.payment.mapper.PollingResult
import app.payment.mapper.toPollingResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import network.models.CheckTrxResponseDto
import network.models.TfaChallengeParams
import network.models.TrxDto
import operations.OperationsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payment.transaction.ScreenAction
import payment.transaction.TransactionError
import payment.transaction.TransactionId
import polling.PollingStep

/** The rules that the payment run's polling rests on: when it ends and what a refusal becomes. */
@RunWith(RobolectricTestRunner::class)
class TransactionStatusCollectorTest {
    private val actions = mutableListOf<ScreenAction>()
    private val metrica = object : MetricaReporter() {
        override fun sendEvent(event: AnalyticsEvent) {}
        override fun sendErrorEvent(event: MetricaErrorEvent) {}
    }
    /**
     * Emitted screen actions are collected in order, so tests can read the last one.
     */
    private val collector = TransactionStatusCollector(FlowCollector { actions += it }, OperationsRepository(), metrica)

    /**
     * Builds a response for transaction trx-1 with the given status, version, optional reason and
     * optional code challenge, and returns the step the collector decides.
     */
    private fun poll(status: String, version: Int, reason: String? = null, tfa: TfaChallengeParams? = null) = runBlocking {
        collector(CheckTrxResponseDto(TrxDto(version, status, TransactionId("trx-1"), reasonCode = reason, splitTfaChallengeParams = tfa)))
    }

    @Test
    fun `polling goes on while pending or unchanged and ends on a paid or refused transaction`() {
        assertEquals(PollingStep.Retry, poll("PENDING", 1))
        val code = TfaChallengeParams("awaiting_submit", 3, 3, null, 30)
        // The same challenge at the same version, sent twice, shows details once. The repeat is
        // still Retry but adds no action.
        assertEquals(PollingStep.Retry, poll("TFA_CHALLENGE", 2, tfa = code))
        assertEquals(PollingStep.Retry, poll("TFA_CHALLENGE", 2, tfa = code))
        assertEquals(1, actions.filterIsInstance<ScreenAction.ShowDetailsAction>().size)

        // CHARGED ends polling and emits a dismiss.
        assertEquals(PollingStep.Done, poll("CHARGED", 3))
        assertEquals(ScreenAction.DismissAction, actions.last())
    }

    @Test
    fun `a refused transaction ends polling with its reason, and order-ending reasons offer no retry`() {
        assertEquals(PollingStep.Done, poll("FAILED", 2, reason = "NOT_ENOUGH_FUNDS"))
        // The refusal's reason is carried into the polling result, and the retry button is shown.
        val refused = (actions.last() as ScreenAction.PollingFinishedAction).result.toPollingResult() as PollingResult.TransactionPollingError
        assertEquals(PollingResult.Failure.ErrorReason.NOT_ENOUGH_FUNDS, refused.reason)
        assertTrue(refused.isButtonVisible)

        // An order that reached its time limit gets no retry button.
        val expired = TransactionError.RawTransactionStatus(Throwable(), TransactionError.RawTransactionStatus.ReasonCode.ORDER_TTL_REACHED)
        assertFalse((expired.toPollingResult() as PollingResult.TransactionPollingError).isButtonVisible)
        // A network error maps to the connection error result.
        assertTrue(TransactionError.RawNetworkError(Throwable()).toPollingResult() is PollingResult.NetworkConnectionError)
    }
}
