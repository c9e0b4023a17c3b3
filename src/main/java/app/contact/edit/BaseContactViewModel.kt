/*
 * The contact form shared by the contact screens: edits of the four fields, the fields that the
 * payment requires, checks of the phone and email on save, saving (a new contact is created, a
 * kept one updated) and removal after its confirmation. Each subclass says what follows a save.
 */
package app.contact.edit

import analytics.event.BillingContactEvent
import androidx.lifecycle.SavedStateHandle
import app.contact.edit.EditContactUiState.SavingState
import app.metrica.MetricaReporter
import app.navigation2.Router
import app.requiredfields.RequiredFieldsFlowUseCase
import app.state2.EffectScope
import app.state2.StoreConfig
import app.state2.collectIntents
import app.state2.dispatchIntent
import app.state2.emitState
import contact.model.Contact
import contact.model.ContactCheckResult
import contact.model.ContactCheckResult.ErrorResult.ErrorReason
import contact.model.ContactValidation
import contact.model.ErrorReason as FieldErrorReason
import contact.model.FieldType
import contact.model.ValidationError
import contacts.CreateContactUseCase
import contacts.DeleteContactUseCase
import contacts.EmailValidator
import contacts.PhoneValidator
import contacts.UpdateContactUseCase
import editcontact.EditContactSideEffect
import snackbar.Localizer
import snackbar.SnackbarData
import ui.mvi.RouterViewModel

abstract class BaseContactViewModel(
    storeConfig: StoreConfig,
    router: Router,
    savedStateHandle: SavedStateHandle,
    private val analytics: MetricaReporter,
    private val createContactUseCase: CreateContactUseCase,
    private val removeContactUseCase: DeleteContactUseCase,
    private val updateContactUseCase: UpdateContactUseCase,
    private val getCurrentRequiredFieldsUseCase: RequiredFieldsFlowUseCase,
    private val validateEmailUseCase: EmailValidator,
    private val validatePhoneUseCase: PhoneValidator,
    private val snackbarDataEmitter: Localizer,
) : RouterViewModel<EditContactUiState, EditContactSideEffect>(
    EditContactUiState.fromArgument(savedStateHandle[CONTACT_ARG]),
    storeConfig,
    router,
) {

    /** The contact as the form holds it now. */
    protected val params: EditContactUiState get() = store.state.value

    init {
        analytics.sendEvent(BillingContactEvent.BillingContactScreenShownEvent)
        collectIntents {
            val required = getCurrentRequiredFieldsUseCase.run(Unit).getOrNull()?.fields().orEmpty()
            emitState {
                state.copy(
                    isPhoneRequired = FieldType.PHONE in required,
                    isEmailRequired = FieldType.EMAIL in required,
                )
            }
        }
    }

    /** While a save or removal runs, a new one is not started. */
    protected open fun isProcessing(): Boolean = params.savingState == SavingState.Saved

    /** What follows a saved contact: leaving the screen, a message, the result for the owner. */
    protected abstract suspend fun submitContact(contact: Contact, isEdit: Boolean)

    /** Saves the form's contact: updates a kept contact, creates a new one. */
    protected open suspend fun resolveBillingContact(): ContactCheckResult = when {
        params.isEditMode -> updateContactUseCase.run(params).getOrThrow()
        else -> createContactUseCase.run(params).getOrThrow()
    }

    fun onNameUpdated(text: String) = updateField { if (name == text) this else copy(name = text) }

    fun onSurnameUpdated(text: String) = updateField { if (surname == text) this else copy(surname = text) }

    fun onPhoneUpdated(text: String) = updateField {
        if (phone == text) this else copy(phone = text, phoneValidation = ContactValidation.ValidationNone)
    }

    fun onEmailUpdated(text: String) = updateField {
        if (email == text) this else copy(email = text, emailValidation = ContactValidation.ValidationNone)
    }

    /** An edit clears that field's error; the form can be saved once a field is filled. */
    private fun updateField(edit: EditContactUiState.() -> EditContactUiState) = collectIntents {
        emitState {
            val edited = state.edit()
            val isEmpty = with(edited) { listOf(name, surname, phone, email).all(String::isEmpty) }
            if (edited === state) state else edited.copy(savingState = if (isEmpty) SavingState.Idle else SavingState.Saving)
        }
    }

    fun onSaveClicked() {
        if (isProcessing()) return
        collectIntents {
            val contact = params
            val phoneValidation = validate(contact.phone, contact.isPhoneRequired) { validatePhoneUseCase.run(contact) }
            val emailValidation = validate(contact.email, contact.isEmailRequired) { validateEmailUseCase.run(contact) }
            if (listOf(phoneValidation, emailValidation).any { it is ContactValidation.ValidationFailure }) {
                emitState {
                    state.copy(
                        phoneValidation = phoneValidation,
                        emailValidation = emailValidation,
                        savingState = SavingState.Failed,
                    )
                }
                return@collectIntents
            }
            emitState { state.copy(savingState = SavingState.Saved) }
            when (val result = resolveBillingContact()) {
                ContactCheckResult.Success -> submitContact(params, params.isEditMode)
                is ContactCheckResult.ErrorResult -> onSaveFailed(result.reason)
            }
        }
    }

    /** A field is checked when the payment requires it or it is filled. */
    private suspend fun validate(
        value: String,
        isRequired: Boolean,
        check: suspend () -> Result<ContactValidation>,
    ): ContactValidation =
        if (isRequired || value.isNotEmpty()) check().getOrThrow() else ContactValidation.ValidationNone

    /** A field that the backend refused shows its error; any other failure shows a snackbar. */
    private suspend fun EffectScope<EditContactUiState, *>.onSaveFailed(reason: ErrorReason) {
        analytics.sendEvent(BillingContactEvent.BillingContactSaveFailedEvent(reason.name))
        emitState {
            when (reason) {
                ErrorReason.INVALID_EMAIL -> state.copy(emailValidation = invalid(FieldType.EMAIL))
                ErrorReason.INVALID_PHONE -> state.copy(phoneValidation = invalid(FieldType.PHONE))
                ErrorReason.UNKNOWN -> state
            }.copy(savingState = SavingState.Failed)
        }
        if (reason == ErrorReason.UNKNOWN) snackbarDataEmitter.emit(SnackbarData.defaultError())
    }

    private fun invalid(field: FieldType) =
        ContactValidation.ValidationFailure(ValidationError(field, FieldErrorReason.INVALID))

    fun onBackClicked() {
        analytics.sendEvent(BillingContactEvent.BillingContactScreenCancelledEvent)
        goBack()
    }

    fun onRemoveClicked() = collectIntents { dispatchIntent(EditContactSideEffect.ShowRemoveDialog) }

    /** Removes the contact once the user has confirmed it; the screen closes when it is gone. */
    fun onRemoveKeyConfirmed() {
        if (isProcessing()) return
        collectIntents {
            emitState { state.copy(savingState = SavingState.Saved) }
            when (val result = removeContactUseCase.run(params).getOrThrow()) {
                ContactCheckResult.Success -> router.goBack()
                is ContactCheckResult.ErrorResult -> onSaveFailed(result.reason)
            }
        }
    }

    companion object {
        /** The navigation argument that holds the contact to edit. */
        const val CONTACT_ARG = "contact_arg"
    }
}
