package contacts

import com.yandex.pay.inapps.base.presentation.features.billingcontactsflow.contactlist.BillingContactListFragment
import navigation.DeeplinkRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pay.host.PayHost
import pay.host.open
import pay.host.startSignedIn

@RunWith(RobolectricTestRunner::class)
class ContactScreensTest {

    private val host = PayHost()

    @After
    fun tearDown() = host.close()

    @Test
    fun `the billing contact list shows the user's contacts, and a tap makes one the billing contact`() {
        host.startSignedIn("order-contacts")
        host.open(DeeplinkRoute::class.java)
        assertEquals(host.screen(), BillingContactListFragment::class.java.name, host.destination())

        host.tap("Ivan Petrov")
        host.settle()
        assertEquals(host.screen(), "contact-1", host.backend.state.users.getValue("token-ivan").settings.billingContactId)
    }
}
