/*
 * Runs whole payments through PayHost against the local PaymentBackend and checks where each run
 * ends and what result the activity hands back. Possible endings are the fail or success result
 * fragment, the split code challenge, the split error screen or the new card challenge. Tests set
 * backend state before startSignedIn (paymentsSucceed, extra cards, code retry time), then tap or
 * call host helpers, settling between steps. The single transaction is taken from backend state
 * under a lock on that state and kept. Later asserts read its status and budgets from that same
 * object as the run moves on.
 */
package payment.flow

import android.app.Activity
import app.payments.ConstructorId
import app.payments.SplitPlan
import com.yandex.pay.inapps.YPayResult
import com.yandex.pay.inapps.core.finances.FinancialAmount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.widget.EditText
import android.webkit.CookieManager
import server.Seed
import com.yandex.pay.inapps.base.api.OrderId
import com.yandex.pay.inapps.R
import com.yandex.pay.inapps.presentation.features.paymentflow.tfacodechallenge.TfaCodeChallengeFragment
import pay.host.shown
import com.yandex.pay.inapps.presentation.features.paymentflow.newcard.NewCardChallengeFragment
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pay.host.PayHost
import pay.host.startSignedIn
import pay.host.open
import navigation.BottomRoute

/** The payment run, from Pay on the sheet (the shared view model's start) to its result. */
@RunWith(RobolectricTestRunner::class)
class PaymentRunTest {
    private val host = PayHost()

    @After
    fun tearDown() = host.close()

    @Test
    fun `paying with a saved card that the bank refuses shows the failure result, and back gives the failure to the host`() {
        host.startSignedIn("order-21", "990.00")
        // This saved card is in the seeded data. With paymentsSucceed unset, the charge is
        // refused.
        host.tap("MIR •• 4242")
        host.tap("Pay")
        host.settle()
        assertEquals(FAIL_RESULT, host.destination())

        // Back from the fail result finishes with RESULT_FIRST_USER and a Failure carrying the
        // message "transaction error".
        host.back()
        host.settle()
        val shadow = shadowOf(host.activity)
        assertEquals(Activity.RESULT_FIRST_USER, shadow.resultCode)
        @Suppress("DEPRECATION")
        assertEquals(YPayResult.Failure("transaction error", null), shadow.resultIntent.getParcelableExtra<YPayResult>("result_key"))
    }

    @Test
    fun `a card whose bank asks for 3-D Secure opens the bank's page with the session, and the payment goes on once it is passed`() {
        host.backend.state.paymentsSucceed = true
        val ivan = host.backend.state.users.getValue("token-ivan")
        // A VISA card is added to the signed-in user's seed before the run starts, so the sheet
        // lists it as VISA •• 0002.
        ivan.cards += Seed.Card(id = "card-2", last4 = "0002", network = "VISA", issuerBank = "TINKOFF", month = 1, year = 2031, bin = "400000")
        host.startSignedIn("order-23", "990.00")
        host.tap("VISA •• 0002")
        host.tap("Pay")
        host.settle()

        // single() fails unless the run made exactly one transaction.
        val trx = synchronized(host.backend.state) { host.backend.state.transactions.values.single() }
        assertTrue(host.backend.received.toString(), "GET payments/3ds/${trx.id}" in host.backend.received)
        // The bank's page must be loaded with a session cookie, built from the user's token, set
        // for that exact page address.
        assertEquals("Session_id=OAUTH_PREFIXtoken-ivan", CookieManager.getInstance().getCookie("${host.backend.url}payments/3ds/${trx.id}"))
        assertEquals("CHARGED", trx.status)
        assertEquals(SUCCESS_RESULT, host.destination())
        // The success result shows a few seconds, then gives the host app the paid order.
        assertTrue(host.screen(), "RUB990" in host.screen())
        // The success screen finishes the activity only after some time, so settle is repeated up
        // to ten times while the activity is not finishing.
        repeat(10) { if (!host.activity.isFinishing) host.settle() }
        assertEquals(Activity.RESULT_OK, shadowOf(host.activity).resultCode)
        @Suppress("DEPRECATION")
        assertEquals(YPayResult.Success(OrderId("order-23"), null), shadowOf(host.activity).resultIntent.getParcelableExtra<YPayResult>("result_key"))
    }

    @Test
    fun `a split payment asks for the code sent by text message, refuses a wrong code, sends a new one and pays with the right one`() {
        // Lets "Send the code again" be used after one second.
        host.backend.state.codeRetrySeconds = 1
        host.backend.state.paymentsSucceed = true
        host.startSignedIn("order-22", "990.00")
        // Pays with a split plan through host.pay rather than through the sheet. The plan's
        // amounts and term are passed as they stand, and the run stops at the code challenge.
        host.pay(SplitPlan(ConstructorId("split-4"), FinancialAmount("0"), FinancialAmount("990.00"), emptyList(), true, termInMonths = 2, promoId = null))
        host.settle()
        assertEquals(CODE_CHALLENGE, host.destination())
        assertTrue(host.screen(), "Enter the code sent to +7 *** ***-**-01" in host.screen())
        val trx = synchronized(host.backend.state) { host.backend.state.transactions.values.single() }

        // A wrong code keeps the challenge open, lowers the submit budget to 2 and clears the
        // input. Three wrong codes end the run, as the next test shows.
        host.type("ypay_code_challenge_input", "0000")
        host.settle()
        assertEquals(CODE_CHALLENGE, host.destination())
        assertEquals(2, trx.submitBudget)
        assertEquals("", host.shown<TfaCodeChallengeFragment>()!!.requireView().findViewById<EditText>(R.id.ypay_code_challenge_input)!!.text.toString())

        // Asking for the code again spends one retry, leaving 2.
        host.tap("Send the code again")
        host.settle()
        assertEquals(2, trx.retryBudget)

        // The code the backend accepts ends the run CHARGED.
        host.type("ypay_code_challenge_input", "1234")
        host.settle()
        assertEquals("CHARGED", trx.status)
        assertEquals(SUCCESS_RESULT, host.destination())
    }

    @Test
    fun `the last wrong code fails the split payment, and the split failure screen then says split is not available and goes back`() {
        host.startSignedIn("order-24", "990.00")
        host.pay(SplitPlan(ConstructorId("split-4"), FinancialAmount("0"), FinancialAmount("990.00"), emptyList(), true, termInMonths = 2, promoId = null))
        host.settle()
        // Three wrong submits use up the whole submit budget, so the last one fails the payment.
        repeat(3) {
            host.type("ypay_code_challenge_input", "0000")
            host.settle()
        }
        assertEquals(FAIL_RESULT, host.destination())

        // host.open with BottomRoute brings up the split error screen over the fail result; Pay
        // another way then returns to the fail result.
        host.open(BottomRoute::class.java)
        assertEquals(SPLIT_ERROR, host.destination())
        assertTrue(host.screen(), "Split is not available" in host.screen())
        host.tap("Pay another way")
        host.settle()
        assertEquals(FAIL_RESULT, host.destination())
    }

    @Test
    fun `the new card screen refuses a wrong number, then supplies a good card, which is saved, and the run goes on to the result`() {
        host.backend.state.paymentsSucceed = true
        host.startSignedIn("order-card-data", "990.00")
        // payWithNewCard starts a run that asks for card data. The backend marks the transaction
        // CARD_DATA_REQUESTED and the new card challenge shows.
        host.payWithNewCard()
        host.settle()
        assertNotNull(host.screen(), host.shown<NewCardChallengeFragment>())
        val trx = synchronized(host.backend.state) { host.backend.state.transactions.values.single() }
        assertEquals("CARD_DATA_REQUESTED", trx.status)

        // Only a bad number is typed, so tapping Pay leaves the challenge open and sends no
        // tokenize or supply request.
        host.type("ypay_pan_input_text", "4111111111111112")
        host.settle()
        host.tap("Pay with the card")
        host.settle()
        assertNotNull(host.screen(), host.shown<NewCardChallengeFragment>())
        assertTrue(host.backend.received.toString(), host.backend.received.none { "tokenize" in it || "supply" in it })

        host.type("ypay_pan_input_text", "5555555555554444")
        host.type("ypay_expiration_date_input_text", "1230")
        host.type("ypay_cvn_input_text", "123")
        // Save the card is tapped before paying, so the card is expected among the user's cards
        // afterwards.
        host.tap("Save the card")
        host.tap("Pay with the card")
        host.settle()

        assertEquals("CHARGED", trx.status)
        assertEquals("4444", host.backend.state.users.getValue("token-ivan").cards.last().last4)
        assertEquals(SUCCESS_RESULT, host.destination())
    }

    private companion object {
        /**
         * Fully qualified fragment names that destination() returns for each place a run can end.
         */
        const val FAIL_RESULT = "com.yandex.pay.inapps.presentation.features.paymentflow.result.fail.PaymentResultFailFragment"
        const val SUCCESS_RESULT = "com.yandex.pay.inapps.presentation.features.paymentflow.result.success.PaymentResultSuccessFragment"
        const val SPLIT_ERROR = "com.yandex.pay.inapps.base.presentation.features.error.split.SplitErrorFragment"
        const val CODE_CHALLENGE = "com.yandex.pay.inapps.presentation.features.paymentflow.tfacodechallenge.TfaCodeChallengeFragment"
    }
}
