/*
 * A contact offered as the billing contact of a payment: the contact, the id of the billing
 * contact chosen now and how the contact meets the fields that the payment requires. The billing
 * contacts are kept by id, and there are none until they are loaded.
 */
package contact.model

import billing.BillingContactsList
import network.models.ContactId

data class BillingContact(
    private val contact: Contact,
    val contactId: ContactId?,
    val validationStatus: ValidationStatus,
) : Contact by contact {
    fun isSelected(): Boolean = contactId == id
}

sealed interface BillingContactsState {
    object Empty : BillingContactsState
    data class Loaded(val contacts: BillingContactsList) : BillingContactsState
}
