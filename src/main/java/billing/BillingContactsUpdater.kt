/*
 * Merges an updated contact's id into the cached billing contacts, then refreshes billing-id
 * settings for that contact on the IO dispatcher. The settings use case runs after the repository
 * update, even when the state is Idle.
 */
package billing

import contact.id.ContactId
import app.usecase3.CoroutineUseCase
import contact.model.Contact
import contact.model.ContactsState
import app.coroutines.CoroutineDispatchers

class BillingContactsUpdater(
    dispatchers: CoroutineDispatchers,
    private val billingContactsRepository: BillingContactsRepository,
    private val updateBillingIdSettingsUseCase: UpdateBillingIdSettingsUseCase
) : CoroutineUseCase<Contact, Unit>(dispatchers.io) {
    override suspend fun execute(input: Contact) {
        // An Idle state passes through unchanged, so only a Loaded state is ever rewritten.
        billingContactsRepository.update { state ->
            when (state) {
                is ContactsState.Idle -> state
                is ContactsState.Loaded -> state.withUpdatedContacts(input)
            }
        }
        updateBillingIdSettingsUseCase.run(ContactId.from(input.contactId))
    }

    /**
     * Every entry in the map gets the merged id, not only a matching one, with the existing id as
     * lhs; map keys are kept.
     */
    private fun ContactsState.Loaded.withUpdatedContacts(contact: Contact): ContactsState.Loaded =
        copy(contacts = contacts.mapValues { (_, billingContact) ->
            billingContact.copy(
                contactId = ContactId.merge(
                    lhs = billingContact.contactId,
                    rhs = contact.contactId
                )
            )
        })
}
