/*
 * Starts a signed-in payment flow on a PayHost and opens extra screens on it, reading each through
 * the host's screen dump. started returns the activity's dependency graph. A test can then seed
 * data, such as the cart or the cached cashback, before the screen that shows it is opened.
 */
package pay.host

import android.content.ClipboardManager
import app.cart.CartInfo
import app.cart.CartItem
import app.cart.CartItemQuantity
import app.cart.Merchant
import app.cart.SplitDiscount
import app.deeplinks.CashbackDeepLink
import app.settings.CurrencyCode
import app.urlflow.di.GraphComponent
import cashback.Cashback
import cashback.Cashback2
import cashback.MerchantInfo
import cashback.PaymentAmount
import com.yandex.pay.inapps.core.finances.FinancialAmount
import navigation.FlowRoute
import navigation.ModalRoute
import navigation.OverlayRoute
import navigation.WebRoute
import network.currency.CurrencyCodeDto
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment

/** The cart, settings, diagnostics, split info and cashback screens, opened on the started flow. */
@RunWith(RobolectricTestRunner::class)
class ExtrasScreensTest {

    private val host = PayHost()

    @After
    fun tearDown() = host.close()

    private fun started(session: String): GraphComponent {
        // Each session gets its own order id and the amount 990.00. The cast throws if the
        // activity's component is not a GraphComponent.
        host.startSignedIn("order-$session", "990.00")
        return host.activity.component as GraphComponent
    }

    @Test
    fun `the cart shows the order's rows and the total less the split discount, and goes back to the payment`() {
        val graph = started("cart")
        // The cart is written into the graph before the cart screen opens, so the screen shows
        // this CartInfo.
        graph.cartInfo.update {
            CartInfo(
                Merchant("Tea Shop"),
                FinancialAmount("1000"),
                CurrencyCode.RUB,
                listOf(CartItem.ProductItem("Green tea", FinancialAmount("1000"), CurrencyCode.RUB, CartItemQuantity("2", null, null))),
                SplitDiscount(FinancialAmount("200")),
            )
        }
        // The router is called on the UI thread, and the split flag is passed with the route.
        host.activity.runOnUiThread { graph.router().navigate(FlowRoute::class.java, mapOf("is_split_payment" to true)) }
        host.settle()

        val screen = host.screen()
        assertTrue(screen, screen.startsWith("CartFragment"))
        assertTrue(screen, "Tea Shop" in screen && "Green tea" in screen && "2 pcs" in screen)
        // A total of 1000 less the split discount of 200 gives RUB800. The discount row uses the
        // minus sign character, not a hyphen.
        assertTrue(screen, "\"RUB800\"" in screen && "\"−RUB200\"" in screen)
        host.tap("Go to payment")
        host.settle()
        assertTrue(host.screen().startsWith("InappsPaymentFragment"))
    }

    @Test
    fun `four taps unlock the diagnostics, which copy the session's details`() {
        val graph = started("settings")
        host.open(ModalRoute::class.java)
        assertTrue(host.screen(), "Account" in host.screen())
        // Each tap is settled before the next. Four taps must come before Diagnostics can be
        // tapped.
        repeat(4) { host.tap("About the payment SDK"); host.settle() }
        host.tap("Diagnostics")
        host.settle()
        assertTrue(host.screen(), host.screen().startsWith("WizardSettingsFragment"))
        host.tap("Copy all")
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)!!
        // The copied text must contain the session_id field.
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.toString().contains("session_id="))
    }

    @Test
    fun `split info shows the plan's terms and opens the split page`() {
        val graph = started("split")
        host.open(WebRoute::class.java)
        assertTrue(host.screen(), "Pay in four parts" in host.screen())
        host.tap("More about split")
        host.settle()
        // The check is on the destination's class name alone.
        assertEquals("com.yandex.pay.inapps.base.presentation.features.externallink.ExternalLinkFragment", host.destination())
    }

    @Test
    fun `an external link opens its URL in the screen's web view`() {
        started("link")
        val url = "https://example.org/help?page=1"
        host.open(OverlayRoute::class.java, url)
        // single() fails unless exactly one WebView is in the window. Its shadow's last loaded URL
        // must equal the URL, query included.
        val web = descendants(host.activity.window.decorView).filterIsInstance<WebView>().single()
        assertEquals(url, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun `the cashback screen lists the points of the payment against the month's limit`() {
        val graph = started("cashback")
        // The cached cashback is set before the screen opens, so the screen reads it. Spent 450
        // against a limit of 500 must read as 450 of 500 points, without decimals.
        graph.cashbacks.cachedCashback = Cashback(
            mapOf(Cashback2.PaymentType.SbpType to Cashback2(Cashback2.PaymentType.SbpType, "100", false, PaymentAmount("2025-01-01", "2025-01-31", limit = 500.0, spent = 450.0, code = CurrencyCodeDto.RUB))),
            MerchantInfo(reference = null, isPlusUser = true, trialAccepted = null),
            Cashback.Version.V2,
        )
        host.open(CashbackDeepLink::class.java)
        val screen = host.screen()
        assertTrue(screen, "Cashback points" in screen && "450 of 500 points earned this month" in screen)
    }
}
