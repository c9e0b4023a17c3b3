/*
 * Drives the new-card payment through PayHost. Each test starts a signed-in run for an order, taps
 * the sheet's buttons, fills the card input screen, then reads the local PaymentBackend's state to
 * check the bound card, the single transaction and the result the activity returns. Every test
 * gets its own PayHost, closed after it, and settle() is called between steps before the screen is
 * read. The screen dump is passed as each assert's message, so a failure shows what was on screen.
 */
package payment.cardinput

import com.yandex.pay.inapps.YPayResult
import com.yandex.pay.inapps.base.api.OrderId
import app.navigation2.ScreenRoute
import app.settings.CurrencyCode
import app.urlflow.di.GraphComponent
import com.yandex.pay.inapps.base.presentation.features.payment.SummaryState
import com.yandex.pay.inapps.base.presentation.features.payment.cardinputflow.continuousvariant.cardinput.CardInputFragment
import com.yandex.pay.inapps.base.presentation.features.payment.cardinputflow.returnvariant.cardinput.CardInputReturnVariantFragment
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import com.yandex.pay.inapps.core.finances.FinancialAmount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pay.host.PayHost
import pay.host.enterCard
import pay.host.shown
import pay.host.startSignedIn

/** Paying with a new card: "Add card" on the sheet, Pay, the card input screen, then the payment run. */
@RunWith(RobolectricTestRunner::class)
class PayWithNewCardTest {
    private val host = PayHost()

    @After
    fun tearDown() = host.close()

    @Test
    fun `a new card from the sheet refuses a wrong number, then binds a good one and pays with it through to the result`() {
        // Charges succeed only with this flag set. The 3-D Secure test below leaves it unset, and
        // its charge ends FAILED.
        host.backend.state.paymentsSucceed = true
        host.startSignedIn("order-new-card", "990.00")
        host.tap("Add card")
        host.tap("Pay")
        host.settle()
        // Pay after Add card opens the return variant of card input, not the continuous one that
        // the third test reaches by route.
        assertNotNull(host.screen(), host.shown<CardInputReturnVariantFragment>())
        // The order's summary, from the sheet's "summary" argument.
        assertTrue(host.screen(), "RUB990" in host.screen())

        // This number fails the card-number check, so the error must show and Continue must stay
        // hidden.
        host.type("ypay_pan_input_text", "5555555555554440")
        host.settle()
        assertTrue(host.screen(), "Check the card number" in host.screen())
        assertTrue(host.screen(), "Continue" !in host.screen())

        // Binding and then paying with this card both happen behind this one call; the asserts
        // below read the outcome from the backend.
        host.enterCard("5555555555554444", "Pay with the card")

        // The newly bound card is expected as the last card of the signed-in user's entry.
        val card = host.backend.state.users.getValue("token-ivan").cards.last()
        assertEquals(host.screen(), "4444", card.last4)
        // The state is read inside synchronized on itself. single() fails if the run made no
        // transaction or more than one.
        val trx = synchronized(host.backend.state) { host.backend.state.transactions.values.single() }
        assertEquals(card.id, trx.cardId)
        assertEquals("CHARGED", trx.status)
        // Destinations are compared by fully qualified fragment class name, as held in the
        // companion.
        assertEquals(SUCCESS_RESULT, host.destination())
        // The success screen stays up for a while before finishing, so settle is repeated, up to
        // ten times, until the activity is finishing. Only then is the result intent read.
        repeat(10) { if (!host.activity.isFinishing) host.settle() }
        @Suppress("DEPRECATION")
        assertEquals(YPayResult.Success(OrderId("order-new-card"), null), shadowOf(host.activity).resultIntent.getParcelableExtra<YPayResult>("result_key"))
    }

    @Test
    fun `a new card whose bank asks for 3-D Secure is bound through the bank's page, and the payment asks for it again`() {
        host.startSignedIn("order-new-card-3ds", "990.00")
        host.tap("Add card")
        host.tap("Pay")
        host.settle()
        host.enterCard("4000000000000002", "Pay with the card")

        // The card's single binding must be recorded as secured.
        assertTrue(host.screen(), host.backend.state.bindings.values.single().secured)
        val trx = synchronized(host.backend.state) { host.backend.state.transactions.values.single() }
        // The payment itself also fetched the 3-D Secure page for this transaction's id; received
        // holds request lines in this form.
        assertTrue(host.backend.received.toString(), "GET payments/3ds/${trx.id}" in host.backend.received)
        // paymentsSucceed is left unset here, so the charge is refused and the fail result shows.
        assertEquals("FAILED", trx.status)
        assertEquals(FAIL_RESULT, host.destination())
    }

    @Test
    fun `the continuous variant's card input binds a new card and the sheet pays with it`() {
        host.backend.state.paymentsSucceed = true
        host.startSignedIn("order-continuous", "990.00")
        host.tap("Add card")
        // The summary is built by hand with a shop name, 990.00 in roubles and the remaining
        // arguments as they stand. It is JSON-encoded under the summary key and routed to
        // directly, because Pay on the sheet opens the return variant instead.
        val summary = SummaryState("Shop merchant-1", FinancialAmount("990.00"), CurrencyCode.RUB, null, true, 1)
        (host.activity.component as GraphComponent).router()
            .navigateTo(ScreenRoute("sample-wallet://card/experiment/continuous/", args = mapOf("summary" to Json.encodeToString(summary))))
        host.settle()
        // The continuous variant's fragment must be on screen before the card is entered.
        assertNotNull(host.screen(), host.shown<CardInputFragment>())

        host.enterCard("5555555555554444", "Pay with the card")

        val card = host.backend.state.users.getValue("token-ivan").cards.last()
        val trx = synchronized(host.backend.state) { host.backend.state.transactions.values.single() }
        assertEquals(card.id, trx.cardId)
        assertEquals(SUCCESS_RESULT, host.destination())
    }

    private companion object {
        /**
         * Fail and success result fragment names, matched against destination().
         */
        const val FAIL_RESULT = "com.yandex.pay.inapps.presentation.features.paymentflow.result.fail.PaymentResultFailFragment"
        const val SUCCESS_RESULT = "com.yandex.pay.inapps.presentation.features.paymentflow.result.success.PaymentResultSuccessFragment"
    }
}
