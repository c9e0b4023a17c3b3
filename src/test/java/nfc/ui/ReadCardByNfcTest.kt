/*
 * Runs the add-card sheet's NFC flow end to end on a PayHost. CardIsoDep is installed as the
 * IsoDep shadow, so a ContactlessCard held to the reader answers the app's commands. The first
 * test reads a card into the add-card form. The second covers NFC being off, then turned on by
 * broadcast, and a tag that is no bank card.
 */
package nfc.ui

import android.content.Intent
import android.nfc.NfcAdapter
import android.widget.EditText
import io.appmetrica.analytics.AppMetrica
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNfcAdapter
import com.yandex.pay.inapps.base.presentation.features.cardsflow.cardbindingflow.addcard.AddCardFragment
import navigation.AddCardRoute
import nfc.ContactlessCard
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pay.host.PayHost
import pay.host.openInSheet
import pay.host.shown
import pay.host.startSignedIn

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ContactlessCard.CardIsoDep::class])
class ReadCardByNfcTest {

    private val host = PayHost()

    @After
    fun tearDown() = host.close()

    @Test
    fun `the add-card sheet's NFC option reads the card held to the phone into the form`() {
        ContactlessCard.switchOnNfc()
        host.startSignedIn("order-nfc")
        host.openInSheet(AddCardRoute::class.java)
        host.tap("Read the card by NFC")
        host.settle()
        // The screen dump is the failure message, so a missing NfcFragment shows what was on
        // screen instead.
        assertNotNull(host.screen(), host.shown<NfcFragment>())

        // The expiry is MMYY. The form must show 1230 back and the number grouped by fours.
        ContactlessCard("5555555555554444", "1230").holdToReader()
        host.settle()
        host.tap("Done")
        host.settle()

        // Back on the form: the number and expiry as the card gave them, the CVV to type.
        assertNotNull(host.screen(), host.shown<AddCardFragment>())
        // Fields are keyed by their id's resource entry name, so the checks do not depend on field
        // order.
        val fields = host.shownViews().filterIsInstance<EditText>().associate { it.resources.getResourceEntryName(it.id) to it.text.toString() }
        assertEquals(host.screen(), "5555 5555 5555 4444", fields["ypay_pan_input_text"])
        assertEquals(host.screen(), "1230", fields["ypay_expiration_date_input_text"])
    }

    @Test
    fun `the NFC screen asks to turn NFC on until it comes on, and offers another try after a tag that is no bank card`() {
        AppMetrica.events.clear()
        ContactlessCard.switchOnNfc()
        val adapter = shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication()))
        // switchOnNfc gives the device the NFC feature. Turning the adapter off afterwards leaves
        // NFC present but off.
        adapter.setEnabled(false)
        host.startSignedIn("order-nfc-off")
        host.openInSheet(AddCardRoute::class.java)
        host.tap("Read the card by NFC")
        host.settle()
        assertTrue(host.screen(), host.screen().contains("NFC is off"))

        adapter.setEnabled(true)
        // After setEnabled, the test sends the adapter-state broadcast itself with STATE_ON. The
        // screen is expected to leave its NFC-off prompt on it.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED).putExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_ON))
        host.settle()
        // A default mock tag is discovered instead of a ContactlessCard, so the flow meets a tag
        // that is no bank card and offers Try again.
        adapter.dispatchTagDiscovered(ShadowNfcAdapter.createMockTag())
        host.settle()
        host.tap("Try again")
        host.settle()

        assertTrue(host.screen(), host.screen().contains("Hold the card to the back of the phone and keep it"))
        // nfc_fragment_open is filtered out, so only on-appear, the NFC-on report and the retry
        // tap are expected, in that order and by name alone.
        assertEquals(listOf("nfc_fragment_on_appear", "nfc_fragment_nfc_on", "nfc_fragment_retry_click"), AppMetrica.events.map { it.name }.filter { it.startsWith("nfc_fragment_") && it != "nfc_fragment_open" })
    }
}
