/*
 * Checks the payment web page path. This covers a run that remote config sends to
 * PaymentWebViewFragment, the messages its page script posts through host.script, the
 * JavascriptBridge that reads those messages, and RedirectResultParser, which turns the way-back
 * address into a YPayResult. Host-level tests end by reading the activity's finishing flag, its
 * result code and the YPayResult under result_key. The last two tests call the bridge and the
 * parser directly, with no run.
 */
package payment.webredirect

import android.app.Activity
import android.net.Uri
import app.dispatch.JavascriptMessage
import com.yandex.pay.inapps.YPayResult
import com.yandex.pay.inapps.base.api.OrderId
import com.yandex.varioqub.config.Varioqub
import com.yandex.pay.inapps.presentation.features.paymentwebview.js.JavascriptBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pay.host.PayHost
import pay.host.open
import pay.host.startSignedIn
import paymentflow.navigation.BackNavigator
import payment.url.RedirectResultParser

/** The payment web page (PaymentWebViewFragment over WebViewRedirectViewModel) and its script bridge. */
@RunWith(RobolectricTestRunner::class)
class PaymentWebPageTest {
    private val host = PayHost()

    @After
    fun tearDown() = host.close()

    /**
     * Every script message is followed by settle, so its effects are on screen and in the activity
     * result before any assert.
     */
    private fun script(message: String) {
        host.script(message)
        host.settle()
    }

    @Suppress("DEPRECATION")
    private fun result() = shadowOf(host.activity).resultIntent.getParcelableExtra<YPayResult>("result_key")

    @Test
    fun `a merchant whose remote config forces web payment pays on the page, and its script opening the way back ends the run with the paid order`() {
        host.backend.state.paymentsSucceed = true
        // Set before startSignedIn, so the run goes straight to the web page.
        Varioqub.serverValues = mapOf("force_webview_payment" to "true")
        host.startSignedIn("order-31", "990.00")
        assertEquals(PAGE, host.destination())
        // Exactly one opened page must be the payment page. Its query carries the order's payment
        // address, URL-encoded.
        val page = host.openedPages.single { "mob-sdk/pay" in it }
        assertTrue(page, "payment_url=https%3A%2F%2Fpay.stand-in%2Fl%2Forder-31" in page)

        // Once paid, the page's script opens the address that it was given, with the outcome.
        script("""{"type":"open-url","payload":{"url":"${host.wayBack(page)}"}}""")
        // Opening the way back finishes the activity with RESULT_OK and the paid order.
        assertTrue(host.activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(host.activity).resultCode)
        assertEquals(YPayResult.Success(OrderId("order-31"), null), result())
    }

    @Test
    fun `a message the page can't be read changes nothing, and its close message ends the run unpaid`() {
        host.startSignedIn("order-32", "990.00")
        // Here the page is reached through host.open with BackNavigator rather than through the
        // config flag.
        host.open(BackNavigator::class.java)
        // An unknown type changes nothing: the page stays the destination.
        script("""{"type":"unknown"}""")
        assertEquals(PAGE, host.destination())

        // close ends the run as cancelled, not as a failure.
        script("""{"type":"close"}""")
        assertTrue(host.activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host.activity).resultCode)
        assertEquals(YPayResult.Cancelled, result())
    }

    @Test
    fun `the bridge reads each kind of message, and a broken one as a parse failure`() {
        val read = mutableListOf<JavascriptMessage>()
        // The bridge hands each message it reads to this callback, which keeps them in order for
        // the index reads below.
        val bridge = JavascriptBridge { read += it }
        bridge.receiveMessage("""{"type":"open-url","payload":{"url":"https://bank.example/app","close":true}}""")
        bridge.receiveMessage("""{"type":"ready","payload":{"form":"card"}}""")
        bridge.receiveMessage("""{"type":"relogin"}""")
        // open-url without its payload cannot be read, so it becomes a ParseFailure, like the
        // non-JSON text after it.
        bridge.receiveMessage("""{"type":"open-url"}""")
        bridge.receiveMessage("not json")

        val open = read[0] as JavascriptMessage.OpenUrl
        assertEquals("https://bank.example/app" to true, open.url.toString() to open.shouldClose)
        // Ready keeps its payload as raw JSON text.
        assertEquals("""{"form":"card"}""", (read[1] as JavascriptMessage.Ready).payload)
        assertEquals(JavascriptMessage.Relogin, read[2])
        assertTrue(read.drop(3).all { it is JavascriptMessage.ParseFailure })
    }

    @Test
    fun `the way back's status gives the paid order, the user's leaving or the bank's reason`() {
        // status=success takes the order id from order_id, and failed takes its reason. An address
        // with no status gives a Failure with the message "payment failed".
        assertEquals(YPayResult.Success(OrderId("o-1"), null), RedirectResultParser.parse(Uri.parse("https://r.example/?status=success&order_id=o-1")))
        assertEquals(YPayResult.Cancelled, RedirectResultParser.parse(Uri.parse("https://r.example/?status=cancelled")))
        assertEquals(YPayResult.Failure("AUTHORIZATION_REJECT", null), RedirectResultParser.parse(Uri.parse("https://r.example/?status=failed&reason=AUTHORIZATION_REJECT")))
        assertEquals(YPayResult.Failure("payment failed", null), RedirectResultParser.parse(Uri.parse("https://r.example/")))
    }

    private companion object {
        const val PAGE = "com.yandex.pay.inapps.presentation.features.paymentwebview.PaymentWebViewFragment"
    }
}
