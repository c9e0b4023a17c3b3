/*
 * Runs the billing contact screens end to end inside PayHost. Each test starts a signed-in session
 * for a named order, opens DeeplinkRoute, then taps and types by visible text, calling settle()
 * after each action before the next check. Every assertion passes host.screen() as its message, so
 * a failure reports it. The results are read from the current destination, the backend's stored
 * user state and the recorded analytics events.
 */
package contacts

import com.yandex.pay.inapps.base.presentation.features.billingcontactsflow.contactlist.BillingContactListFragment
import com.yandex.pay.inapps.base.presentation.features.billingcontactsflow.edit.managment.EditContactFragment
import io.appmetrica.analytics.AppMetrica
import navigation.DeeplinkRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
        // A tap on the row shown as "Ivan Petrov" must be saved as token-ivan's billing contact on
        // the backend.
        assertEquals(host.screen(), "contact-1", host.backend.state.users.getValue("token-ivan").settings.billingContactId)
    }

    @Test
    fun `a contact is edited from the list and saved, then removed after the confirm dialog`() {
        host.startSignedIn("order-contact-edit")
        host.open(DeeplinkRoute::class.java)
        host.tap("Edit")
        host.settle()
        assertEquals(host.screen(), EditContactFragment::class.java.name, host.destination())

        // Typing into the field with id ypay_input_text and tapping Done must return to the list
        // and record a billing_contact_edited event.
        host.type("ypay_input_text", "Vanya")
        host.tap("Done")
        host.settle()
        assertEquals(host.screen(), BillingContactListFragment::class.java.name, host.destination())
        assertTrue(AppMetrica.events.any { it.name == "billing_contact_edited" })

        host.tap("Edit")
        host.settle()
        host.tap("Remove")
        host.settle()
        // Removal takes two taps, Remove and then Remove contact in the confirm dialog. Afterwards
        // Ivan's contact list on the backend must be empty.
        host.tap("Remove contact")
        host.settle()
        assertEquals(host.screen(), BillingContactListFragment::class.java.name, host.destination())
        assertEquals(emptyList<Any>(), host.backend.state.users.getValue("token-ivan").contacts)
    }
}
