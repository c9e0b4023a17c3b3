/*
 * Runs on the io dispatcher and settles which billing contact stays selected. It reads the
 * selected contact and the current required fields, then runs the selection through the composite
 * validator against those fields. If the selection does not pass, it loads the contact list and
 * runs each entry through the same validator. Every exit returns the contact read at the start,
 * which may be null.
 */
package billing

import app.requiredfields.RequiredFieldsFlowUseCase
import app.usecase3.CoroutineUseCase
import contacts.CompositeValidator
import contact.model.BillingContact
import fields.RequiredFields
import app.coroutines.CoroutineDispatchers

internal class SelectValidBillingContactUseCase(
    dispatchers: CoroutineDispatchers,
    private val getCurrentRequiredFieldsUseCase: RequiredFieldsFlowUseCase,
    private val validateContactUseCase: CompositeValidator,
    private val getCurrentBillingContactsUseCase: BillingContactsListUseCase,
    private val getCurrentSelectedBillingContactUseCase: SelectedBillingContactUseCase,
    private val selectBillingContactUseCase: BillingContactsUpdater,
) : CoroutineUseCase<Unit, BillingContact?>(dispatchers.io) {

    /**
     * The selection is the first value of the selection flow. It is null when no contact, or more
     * than one, is marked selected, and then it is returned at once. A null contact
     * list from the list use case means the state is Empty, and the method returns early.
     */
    override suspend fun execute(params: Unit): BillingContact? {
        // check if there is a current selected contact
        val selectedContact: BillingContact? = getCurrentSelectedBillingContactUseCase.execute(Unit)

        // get the required fields
        val requiredFields: RequiredFields = getCurrentRequiredFieldsUseCase.execute(Unit)

        // if selected contact is valid, keep it
        if (selectedContact == null || validateContactUseCase.execute(
                selectedContact,
                requiredFields.fields()
            ).validationStatus.isValid
        ) return selectedContact

        // get the updated list of billing contacts
        val contacts = getCurrentBillingContactsUseCase.execute(Unit)
            ?: return selectedContact

        // iterate list of billing contacts
        for (entry in contacts) {
            // stop at the first valid contact; the current selection is kept
            if (validateContactUseCase.execute(
                    entry.value,
                    requiredFields.fields()
                ).validationStatus.isValid
            ) {
                return selectedContact
            }
        }

        // if no suitable contact value is found keep current selected
        return selectedContact
    }

}
