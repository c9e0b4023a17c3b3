/*
 * Holds the state of a contact edit form: the contact fields required by Contact, whether phone
 * and email are required, their validation results, edit mode and saving progress. fromArgument
 * builds the starting state from an optional argument and falls back to all defaults when there is
 * none. Saving progress is tracked by the nested SavingState, which starts as Idle.
 */
package app.contact.edit

import network.models.ContactId
import network.models.OwnerService as NullSafeString
import com.yandex.pay.inapps.base.presentation.features.billingcontactsflow.edit.contract.ContactArgument
import contact.model.Contact
import contact.model.ContactValidation

data class EditContactUiState(
    override val id: ContactId = ContactId(""),
    override val ownerService: NullSafeString = NullSafeString(""),
    override val name: String = "",
    override val surname: String = "",
    override val phone: String = "",
    override val email: String = "",

    val isPhoneRequired: Boolean = false,
    val isEmailRequired: Boolean = false,

    val phoneValidation: ContactValidation = ContactValidation.ValidationNone,
    val emailValidation: ContactValidation = ContactValidation.ValidationNone,

    val isEditMode: Boolean = false,
    val savingState: SavingState = SavingState.Idle,
) : Contact {
    companion object {
        /**
         * A null argument gives the default state, with empty fields and edit mode off. Otherwise
         * both required flags are forced to false and validation stays ValidationNone, so a
         * freshly opened form never starts with errors shown.
         */
        fun fromArgument(contactArgument: ContactArgument?): EditContactUiState =
            contactArgument?.let {
                // This value is built once so that the same wrapped value feeds both the
                // ownerService field and the isEditMode check below.
                val ownerService = NullSafeString(contactArgument.ownerService)
                EditContactUiState(
                    id = ContactId(contactArgument.id),
                    ownerService = ownerService,
                    name = contactArgument.name,
                    surname = contactArgument.surname,
                    phone = contactArgument.phone,
                    email = contactArgument.email,
                    isPhoneRequired = false,
                    isEmailRequired = false,
                    isEditMode = ownerService.value.isNotEmpty()
                )
            } ?: EditContactUiState()
    }

    /**
     * These are the four stages of a save attempt. Idle is the default before any save has
     * started.
     */
    sealed interface SavingState {
        object Saving : SavingState
        object Saved : SavingState
        object Failed : SavingState
        object Idle : SavingState
    }
}
