/*
 * Makes a contact the chosen one in the cached billing contacts, then refreshes billing-id
 * settings for that contact on the IO dispatcher. The settings use case runs after the repository
 * update, even when the state is Empty.
 */
package billing

import app.usecase3.CoroutineUseCase
import contact.model.Contact
import contact.model.BillingContactsState
import app.coroutines.CoroutineDispatchers

internal class BillingContactsUpdater(
    dispatchers: CoroutineDispatchers,
    private val billingContactsRepository: BillingContactsRepository,
    private val updateBillingIdSettingsUseCase: UpdateBillingIdSettingsUseCase
) : CoroutineUseCase<Contact, Unit>(dispatchers.io) {
    override suspend fun execute(input: Contact) {
        // An Empty state passes through unchanged, so only a Loaded state is ever rewritten.
        billingContactsRepository.update { state ->
            when (state) {
                is BillingContactsState.Empty -> state
                is BillingContactsState.Loaded -> state.withUpdatedContacts(input)
            }
        }
        updateBillingIdSettingsUseCase.run(input.id)
    }

    /**
     * Every entry in the map gets the chosen contact's id, not only a matching one; map keys are
     * kept.
     */
    private fun BillingContactsState.Loaded.withUpdatedContacts(contact: Contact): BillingContactsState.Loaded =
        copy(contacts = contacts.mapValues { (_, billingContact) ->
            billingContact.copy(
                contactId = contact.id
            )
        })
}
