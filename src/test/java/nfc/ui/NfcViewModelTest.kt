/*
 * Feeds a sequence of NFC availability values to a fresh NfcViewModel and checks the analytics
 * events it sends. The first value is reported as the on-appear event with its boolean. The test
 * expects each later true to send nfc_on only when that first value was false.
 */
package nfc.ui

import app.contact.routing.ContactRouterProvider
import app.errors.MetricaErrorEvent
import app.metrica.MetricaReporter
import app.params.AnalyticsEvent
import com.yandex.pay.inapps.feature.nfc.impl.internal.tools.NfcController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import javax.inject.Provider

@RunWith(RobolectricTestRunner::class)
class NfcViewModelTest {

    private val events = mutableListOf<String>()
    private val metrica = object : MetricaReporter() {
        override fun sendEvent(event: AnalyticsEvent) {
            // Each event is written as its name followed by each extra parameter value in
            // parentheses, for example nfc_fragment_on_appear(false).
            events += event.name + event.additionalParams.values.joinToString("") { "($it)" }
        }

        override fun sendErrorEvent(event: MetricaErrorEvent) {}
    }

    /**
     * Both router providers throw if asked, so any routing from the view model fails the test.
     */
    private fun viewModel() = NfcViewModel(
        ContactRouterProvider(Provider { error("no router") }, Provider { error("no router") }),
        metrica,
        NfcController(RuntimeEnvironment.getApplication()),
    )

    @Test
    fun `the screen reports whether NFC was on when it appeared, and each time NFC comes on after it started off`() {
        viewModel().apply { listOf(false, true, true).forEach(::onNfcAvailabilityChanged) }
        assertEquals(listOf("nfc_fragment_open", "nfc_fragment_on_appear(false)", "nfc_fragment_nfc_on", "nfc_fragment_nfc_on"), events)

        events.clear()
        viewModel().apply { listOf(true, false, true).forEach(::onNfcAvailabilityChanged) }
        assertEquals(listOf("nfc_fragment_open", "nfc_fragment_on_appear(true)"), events)
    }
}
