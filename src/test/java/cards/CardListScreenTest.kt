/*
 * Drives the saved-cards sheet through PayHost against a stubbed backend. It adds a second card to
 * the seeded user, opens the sheet signed in, taps that card and then the add row. It checks the
 * backend's default card and which fragment is shown. The host is closed after each test.
 */
package cards

import com.yandex.pay.inapps.base.presentation.features.cardsflow.cardbindingflow.addcard.AddCardFragment
import com.yandex.pay.inapps.base.presentation.features.cardsflow.cardlist.CardListFragment
import navigation.SheetRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pay.host.PayHost
import pay.host.open
import pay.host.shown
import pay.host.startSignedIn
import server.Seed

@RunWith(RobolectricTestRunner::class)
class CardListScreenTest {

    private val host = PayHost()

    @After
    fun tearDown() = host.close()

    @Test
    fun `the saved cards list the user's cards, a tapped card becomes the default and the add row opens the add-card sheet`() {
        // getValue fails fast if the seed lacks this user. The card is added before startSignedIn,
        // so the sheet loads it with the rest.
        val ivan = host.backend.state.users.getValue("token-ivan")
        ivan.cards += Seed.Card(id = "card-2", last4 = "4444", network = "MASTERCARD", issuerBank = "TINKOFF", month = 1, year = 2031)
        host.startSignedIn("order-card-list")
        host.open(SheetRoute::class.java)
        val cards = host.screen()
        // Cards show as "•• " plus their last four digits: 4242 for the card already seeded and
        // 4444 for the added one.
        assertTrue(cards, "•• 4242" in cards && "•• 4444" in cards)

        // The row is found by text ending in 4444 and tapped by its full text, whatever prefix it
        // carries.
        host.tap(host.shownViews().filterIsInstance<android.widget.TextView>().first { it.text.endsWith("4444") }.text.toString())
        host.settle()
        // The tap is expected to make the added card the backend user's default; the screen dump
        // is the failure message.
        assertEquals(cards, "card-2", ivan.settings.cardId)

        host.tap("Add a card")
        host.settle()
        assertNotNull(host.screen(), host.shown<AddCardFragment>())
    }
}
