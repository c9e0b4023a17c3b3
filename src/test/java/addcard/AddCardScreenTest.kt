/*
 * Drives the add-card sheet end to end through PayHost, a Robolectric host that signs in against a
 * backend whose state the tests read back. One test binds a card with no challenge, then checks
 * that it becomes the default method and appears in the list. The other test expects the bank to
 * ask for 3-D Secure.
 */
package addcard

import app.payment4.UserCard
import app.urlflow.di.GraphComponent
import com.yandex.pay.inapps.base.presentation.features.cardsflow.cardbindingflow.addcard.AddCardFragment
import com.yandex.pay.inapps.base.presentation.features.cardsflow.cardbindingflow.confirm3ds.AddCardConfirm3DSFragment
import navigation.AddCardRoute
import navigation.SheetRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payment2.PaymentOption
import pay.host.PayHost
import pay.host.enterCard
import pay.host.open
import pay.host.openInSheet
import pay.host.shown
import pay.host.startSignedIn

@RunWith(RobolectricTestRunner::class)
class AddCardScreenTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own host, which tearDown
     * closes.
     */
    private val host = PayHost()

    @After
    fun tearDown() = host.close()

    @Test
    fun `the add-card sheet binds a typed card through the card vault, closes and lists it as the default card`() {
        host.startSignedIn("order-add-card")
        host.openInSheet(AddCardRoute::class.java)
        // host.screen() is passed as the failure message, so a failed assert prints what was on
        // screen.
        assertNotNull(host.screen(), host.shown<AddCardFragment>())

        addCard("5555555555554444")

        // The new card is the last one in the signed-in user's card list on the backend.
        val bound = host.backend.state.users.getValue("token-ivan").cards.last()
        assertEquals(host.screen(), "4444", bound.last4)
        assertEquals(null, host.shown<AddCardFragment>())
        // The default payment method is read from the activity's DI graph. It must be a
        // PaymentOption.Data holding a UserCard with the bound card's id.
        val default = (host.activity.component as GraphComponent).defaultPaymentMethod.state.value
        assertEquals(bound.id, ((default as PaymentOption.Data).paymentMethod as UserCard).id.value)
        host.open(SheetRoute::class.java)
        val cards = host.screen()
        // Both the card already on the account (ending 4242) and the new one must be listed, each
        // shown as two bullets and its last four digits.
        assertTrue(cards, listOf("•• 4242", "•• 4444").all { it in cards })
    }

    @Test
    fun `a card whose bank asks for 3-D Secure is bound through the bank's page on the 3-D Secure screen`() {
        host.startSignedIn("order-add-card-3ds")
        host.openInSheet(AddCardRoute::class.java)
        addCard("4000000000000002")

        // single() also requires that exactly one binding was made, and its secured flag must be
        // set.
        assertTrue(host.screen(), host.backend.state.bindings.values.single().secured)
        assertEquals(host.screen(), "0002", host.backend.state.users.getValue("token-ivan").cards.last().last4)
        // The 3-D Secure screen must be gone once the binding has ended.
        assertEquals(null, host.shown<AddCardConfirm3DSFragment>())
    }

    /** Types the card number, goes on, types the expiry and CVV and adds the card. */
    private fun addCard(number: String) = host.enterCard(number, "Add the card")
}
