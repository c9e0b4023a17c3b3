package pay.host

import android.app.Activity
import android.net.ConnectivityManager
import com.yandex.pay.inapps.YPayResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class PaymentActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test starts its own backend; tearDown
     * stops it and clears the backend URL property.
     */
    private val host = PayHost()

    @After
    fun tearDown() = host.close()

    @Test
    fun `a start without the payment data ends with the failure result`() {
        // Leaving out the payment_data extra makes the activity finish at once, before any sign-in
        // screen.
        host.start(host.intent("session-missing", "merchant-1", "https://pay.stand-in/l/order-1", leaveOut = "payment_data"))

        assertTrue(host.activity.isFinishing)
        val shadow = shadowOf(host.activity)
        assertEquals(Activity.RESULT_FIRST_USER, shadow.resultCode)
        @Suppress("DEPRECATION")
        assertEquals(YPayResult.Failure("payment data not provided", null), shadow.resultIntent.getParcelableExtra<YPayResult>("result_key"))
    }

    @Test
    fun `the splash signs in, loads the order and the user's data and opens the payment sheet's route`() {
        val url = host.putOrder("merchant-1", "order-5", "500.00")
        host.start(host.intent("session-sheet", "merchant-1", url))
        host.tap("Sign in as ivan@example.org")
        host.settle()

        assertEquals(PAYMENT_SHEET, host.destination())
        assertTrue(host.backend.received.containsAll(LOADS))
    }

    @Test
    fun `a backend error shows the error screen, and trying again loads again`() {
        // No order is put for order-late yet, so loading it fails; putting it afterwards lets Try
        // again reach the sheet.
        host.start(host.intent("session-error", "merchant-1", "https://pay.stand-in/l/order-late"))
        host.tap("Sign in as ivan@example.org")
        host.settle()
        assertEquals(SERVER_ERROR, host.destination())

        host.putOrder("merchant-1", "order-late", "120.00")
        host.tap("Try again")
        host.settle()
        assertEquals(PAYMENT_SHEET, host.destination())
    }

    @Test
    fun `losing the network while the sheet is shown says so`() {
        val url = host.putOrder("merchant-1", "order-6", "500.00")
        host.start(host.intent("session-offline", "merchant-1", url))
        host.tap("Sign in as ivan@example.org")
        host.settle()

        val network = ShadowNetwork.newInstance(9)
        // Each registered network callback sees a network appear and then be lost.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).networkCallbacks.forEach {
            it.onAvailable(network)
            it.onLost(network)
        }
        host.settle()
        // The screen text is also the failure message, so a failing run shows what was on screen.
        assertTrue(host.screen(), "No internet connection" in host.screen())
    }

    private companion object {
        const val PAYMENT_SHEET = "com.yandex.pay.inapps.presentation.features.paymentflow.inapps.InappsPaymentFragment"
        const val SERVER_ERROR = "com.yandex.pay.inapps.presentation.features.splashflow.servererror.SplashServerErrorFragment"
        /**
         * Each entry is matched as "METHOD path"; containsAll ignores order and any extra
         * requests.
         */
        val LOADS = listOf("GET api/v1/orders/by-payment-url", "GET api/mobile/v1/user_info", "GET api/mobile/v1/user_settings", "GET api/mobile/v1/payment_methods", "GET api/v1/contacts")
    }
}
