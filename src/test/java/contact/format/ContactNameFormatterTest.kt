/*
 * Checks how formatDisplayName builds a name from a contact's name and surname. When both are
 * present they are joined by a space, and an empty or null part is dropped. When nothing is left
 * the result is null. The helper fixes every other field of BaseContact, so only these two vary.
 */
package contact.format

import contact.model.BaseContact
import network.models.ContactId
import network.models.OwnerService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContactNameFormatterTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun name(name: String?, surname: String?) =
        BaseContact(ContactId("contact-1"), OwnerService("pay"), name, surname, null, null).formatDisplayName(context)

    @Test
    fun nameAndSurnameAreJoinedOrStandAlone() {
        assertEquals("Ivan Petrov", name("Ivan", "Petrov"))
        assertEquals("Ivan", name("Ivan", ""))
        assertEquals("Petrov", name(null, "Petrov"))
        assertEquals(null, name("", null))
    }
}
