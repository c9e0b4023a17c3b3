package app.payment.carousel

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yandex.pay.inapps.R
import com.yandex.pay.inapps.core.widgets.view.carousel.PaymentMethodSelectableView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pay.host.PayHost
import server.Seed

/** The payment sheet as the payment activity shows it after sign-in, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class PaymentSheetTest {

    /** The SDK keeps what it loaded per session key, so each test pays in a session of its own. */
    private fun PayHost.openSheet(session: String, billingEmailRequired: Boolean = false) {
        start(intent(session, "merchant-1", putOrder("merchant-1", "order-7", "990.00", billingEmailRequired)))
        press("Sign in as ivan@example.org")
    }

    /** The class name of the screen shown. */
    private fun PayHost.shown(): String? = destination()?.substringAfterLast('.')

    /** Taps and waits for the screen to settle. */
    private fun PayHost.press(text: String) {
        tap(text)
        settle()
    }

    private fun PayHost.views(root: View = activity.window.decorView): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** The carousel tiles' texts in their order. */
    private fun PayHost.tiles(): List<String> = views().filterIsInstance<PaymentMethodSelectableView>()
        .map { tile -> views(tile).filterIsInstance<TextView>().filter { it.text.isNotEmpty() }.joinToString(" ") { it.text } }

    private fun PayHost.isSelected(text: String): Boolean {
        val tile = views().filterIsInstance<PaymentMethodSelectableView>().single { tile ->
            views(tile).any { it is TextView && it.text.toString() == text }
        }
        return tile.findViewById<View>(R.id.ypay_inappss_background_selection_border)!!.visibility == View.VISIBLE
    }

    @Test
    fun opensTheSheetAndSelectsTheTappedMethod() = PayHost().use { host ->
        host.openSheet("sheet-select")

        assertEquals("InappsPaymentFragment", host.shown())
        assertTrue(host.screen(), host.screen().contains("Order order-7"))
        assertEquals(listOf("MIR •• 4242", "Sberbank", "SBP", "Add card"), host.tiles())
        // Nothing chosen yet: paying by SBP is the default.
        assertTrue(host.isSelected("SBP"))

        host.press("Sberbank")

        assertTrue(host.isSelected("Sberbank"))
        assertFalse(host.isSelected("SBP"))
    }

    @Test
    @Config(qualifiers = "w900dp")
    fun listsTheDefaultCardFirstThenTokensThenTheOtherCards() = PayHost().use { host ->
        val ivan = host.backend.state.users.getValue("token-ivan")
        ivan.cards += Seed.Card(id = "card-2", last4 = "1111", network = "VISA", issuerBank = "TINKOFF", month = 1, year = 2031)
        ivan.sbpTokens += Seed.SbpToken(id = "sbp-2", name = "Savings", memberId = "100000000004", bankEn = "T-Bank", bankRu = "Т-Банк", issuerBank = "TINKOFF")
        ivan.settings = ivan.settings.copy(cardId = "card-2")

        host.openSheet("sheet-order")

        assertEquals(listOf("VISA •• 1111", "Sberbank", "T-Bank", "Card MIR •• 4242", "SBP", "Add card"), host.tiles())
    }

    @Test
    fun asksForTheBillingEmailRefusesABadOneAndSavesAGoodOne() = PayHost().use { host ->
        val ivan = host.backend.state.users.getValue("token-ivan")
        ivan.settings = ivan.settings.copy(billingEmail = null)
        host.openSheet("sheet-email", billingEmailRequired = true)

        host.press("Pay")
        assertEquals("AddBillingEmailFragment", host.shown())

        host.type("ypay_input_text", "ivan@")
        host.press("Submit")
        assertTrue(host.screen(), host.screen().contains("Incorrect e-mail address"))
        assertNull(ivan.settings.billingEmail)

        // Skipping leaves the form and saves nothing; Pay asks again.
        host.press("Skip")
        assertEquals("InappsPaymentFragment", host.shown())
        host.press("Pay")
        assertEquals("AddBillingEmailFragment", host.shown())

        host.type("ypay_input_text", "ivan.receipts@example.org")
        host.press("Submit")
        // The saved e-mail lets Pay go on: the SBP payment (the default) asks for a bank.
        assertTrue(host.screen(), host.screen().contains("Choose your bank"))
        assertEquals("ivan.receipts@example.org", ivan.settings.billingEmail)
    }
}
