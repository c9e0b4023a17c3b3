/*
 * Handles the contact create and edit screen. All dependencies are passed to StoreViewModel, and
 * only the submit step is overridden here. When submitContact receives a contact and an edit flag,
 * it leaves the screen, dispatches a created or edited message intent and reports the matching
 * billing-contact event. metrica is kept as a private field because this subclass calls it
 * directly, beyond passing it to the parent.
 */
package app.contact.form

import analytics.event.BillingContactEvent
import androidx.lifecycle.SavedStateHandle
import app.contact.edit.BaseContactViewModel as StoreViewModel
import editcontact.EditContactSideEffect as ContactEditIntent
import app.metrica.MetricaReporter
import app.requiredfields.RequiredFieldsFlowUseCase
import app.navigation5.Router as AppRouter
import snackbar.Localizer
import app.state2.StoreConfig
import app.state2.collectIntents
import app.state2.dispatchIntent
import strings.CoreStrings
import viewmodel.ViewModelArgs
import contact.model.Contact
import contacts.CreateContactUseCase
import contacts.DeleteContactUseCase
import contacts.EmailValidator
import contacts.PhoneValidator
import contacts.UpdateContactUseCase

/**
 * Модель экрана создания и редактирования контакта.
 *
 * @param metrica отправка событий аналитики.
 */
class ContactFormViewModel(
    savedStateHandle: SavedStateHandle,
    storeConfig: StoreConfig,
    router: AppRouter,
    private val metrica: MetricaReporter,
    createContactUseCase: CreateContactUseCase,
    removeContactUseCase: DeleteContactUseCase,
    updateContactUseCase: UpdateContactUseCase,
    getCurrentRequiredFieldsUseCase: RequiredFieldsFlowUseCase,
    validateEmailUseCase: EmailValidator,
    validatePhoneUseCase: PhoneValidator,
    snackbarDataEmitter: Localizer
) : StoreViewModel(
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
    snackbarDataEmitter = snackbarDataEmitter
) {

    /**
     * Each event flag is true only when that field is non-null and non-empty; for example, a
     * contact with just a name and a phone sends name=true, email=false, phone=true,
     * surname=false.
     */
    override suspend fun submitContact(contact: Contact, isEdit: Boolean) {
        collectIntents {
            // In both branches the screen is left before the message intent is dispatched and the
            // analytics event is sent.
            router.goBack()

            // isEdit alone picks the message text and the event type, and the four field flags are
            // computed the same way in both branches.
            if (isEdit) {
                dispatchIntent(ContactEditIntent.Announce(CoreStrings.contactEdited))
                metrica.sendEvent(
                    BillingContactEvent.BillingContactEditedEvent(
                        nameFilled = !contact.name.isNullOrEmpty(),
                        emailFilled = !contact.email.isNullOrEmpty(),
                        phoneNumberFilled = !contact.phone.isNullOrEmpty(),
                        surnameFilled = !contact.surname.isNullOrEmpty()
                    )
                )
            } else {
                dispatchIntent(ContactEditIntent.Announce(CoreStrings.contactCreated))
                metrica.sendEvent(
                    BillingContactEvent.BillingContactCreatedEvent(
                        nameFilled = !contact.name.isNullOrEmpty(),
                        emailFilled = !contact.email.isNullOrEmpty(),
                        phoneNumberFilled = !contact.phone.isNullOrEmpty(),
                        surnameFilled = !contact.surname.isNullOrEmpty()
                    )
                )
            }
        }
    }

    /**
     * Marker for this screen's router dependencies; it adds nothing to
     * ViewModelArgs.ScreenDependencies.
     */
    interface Router : ViewModelArgs.ScreenDependencies {}
}
