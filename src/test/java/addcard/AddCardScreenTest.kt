package addcard

import com.yandex.pay.inapps.base.presentation.features.cardsflow.cardbindingflow.addcard.AddCardFragment
import com.yandex.pay.inapps.base.presentation.features.cardsflow.cardbindingflow.confirm3ds.AddCardConfirm3DSFragment
import navigation.AddCardRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pay.host.PayHost
import pay.host.enterCard
import pay.host.openInSheet
import pay.host.shown
import pay.host.startSignedIn

@RunWith(RobolectricTestRunner::class)
class AddCardScreenTest {

    private val host = PayHost()

    @After
    fun tearDown() = host.close()

    @Test
    fun `the add-card sheet binds a typed card through the card vault and closes`() {
        host.startSignedIn("order-add-card")
        host.openInSheet(AddCardRoute::class.java)
        assertNotNull(host.screen(), host.shown<AddCardFragment>())

        addCard("5555555555554444")

        assertEquals(host.screen(), "4444", host.backend.state.users.getValue("token-ivan").cards.last().last4)
        assertEquals(null, host.shown<AddCardFragment>())
    }

    @Test
    fun `a card whose bank asks for 3-D Secure is bound through the bank's page on the 3-D Secure screen`() {
        host.startSignedIn("order-add-card-3ds")
        host.openInSheet(AddCardRoute::class.java)
        addCard("4000000000000002")

        assertTrue(host.screen(), host.backend.state.bindings.values.single().secured)
        assertEquals(host.screen(), "0002", host.backend.state.users.getValue("token-ivan").cards.last().last4)
        assertEquals(null, host.shown<AddCardConfirm3DSFragment>())
    }

    /** Types the card number, goes on, types the expiry and CVV and adds the card. */
    private fun addCard(number: String) = host.enterCard(number, "Add the card")
}
