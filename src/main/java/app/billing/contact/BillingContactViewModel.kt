/*
 * Adapts the shared contact-editing view model to picking a billing contact. Submitting a contact
 * hands it to the billing contacts updater, dispatches the Close intent and navigates back.
 * Resolving the billing contact branches on the owner service in params. Card owners use the base
 * resolution, phone owners and empty phones create a contact, and any other owner is reported to
 * metrica and ends in an error result.
 */
package app.billing.contact

import app.contact.edit.BaseContactViewModel
import editcontact.EditContactSideEffect as ContactEditIntents
import app.metrica.MetricaReporter
import app.navigation4.Session
import app.ownerservice.isCardOwner
import app.ownerservice.isPhoneOwner
import viewmodel.ViewModelArgs.ScreenDependencies
import snackbar.Localizer
import app.state2.StoreConfig
import app.state2.collectIntents
import app.state2.dispatchIntent
import billing.BillingContactsUpdater
import contact.model.Contact
import contact.model.ContactCheckResult
import contacts.CreateContactUseCase
import contacts.DeleteContactUseCase
import contacts.EmailValidator
import contacts.PhoneValidator
import contacts.UpdateContactUseCase
import app.requiredfields.RequiredFieldsFlowUseCase
import androidx.lifecycle.SavedStateHandle

internal class BillingContactViewModel(
    private val selectBillingContactUseCase: billing.BillingContactsUpdater,
    savedStateHandle: SavedStateHandle,
    storeConfig: StoreConfig,
    router: Session,
    private val metrica: MetricaReporter,
    private val createContactUseCase: CreateContactUseCase,
    removeContactUseCase: DeleteContactUseCase,
    updateContactUseCase: UpdateContactUseCase,
    getCurrentRequiredFieldsUseCase: RequiredFieldsFlowUseCase,
    validateEmailUseCase: EmailValidator,
    validatePhoneUseCase: PhoneValidator,
    snackbarDataEmitter: Localizer,
) : BaseContactViewModel(
    storeConfig = storeConfig,
    router = router,
    savedStateHandle = savedStateHandle,
    analytics = metrica,
    createContactUseCase = createContactUseCase,
    removeContactUseCase = removeContactUseCase,
    updateContactUseCase = updateContactUseCase,
    getCurrentRequiredFieldsUseCase = getCurrentRequiredFieldsUseCase,
    validateEmailUseCase = validateEmailUseCase,
    validatePhoneUseCase = validatePhoneUseCase,
    snackbarDataEmitter = snackbarDataEmitter,
) {

    /**
     * This override always returns false, whatever the base class does with it.
     */
    override fun isProcessing(): Boolean = false

    override suspend fun submitContact(contact: Contact, isNew: Boolean) {
        // The steps run in sequence, so Close is dispatched and the screen closed only after the
        // updater returns. The isNew flag is ignored, so new and existing contacts take the same
        // path.
        collectIntents {
            selectBillingContactUseCase.run(contact)
            dispatchIntent(ContactEditIntents.Close)
            router.goBack()
        }
    }

    /**
     * Branch order matters: a phone owner with an empty phone takes the phone-owner branch. The
     * empty-phone check applies only when the owner is neither card nor phone, so such an owner
     * with a non-empty phone falls to the error branch.
     */
    override suspend fun resolveBillingContact(): ContactCheckResult =
        when {
            params.ownerService.isCardOwner() -> super.resolveBillingContact()
            params.ownerService.isPhoneOwner() -> createContactUseCase.run(params).getOrThrow()
            params.phone.isEmpty() -> createContactUseCase.run(params).getOrThrow()
            else -> {
                // The unrecognised owner service value goes into the report text, so it can be
                // identified later.
                metrica.reportDetails("Unknown owner service ${params.ownerService} in billing contact")
                ContactCheckResult.ErrorResult(ContactCheckResult.ErrorResult.ErrorReason.UNKNOWN)
            }
        }

    /**
     * Adds nothing beyond ScreenDependencies.
     */
    interface Dependencies : ScreenDependencies
}
