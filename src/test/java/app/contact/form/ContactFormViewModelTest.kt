/*
 * Runs ContactFormViewModel against StandInContacts, which supplies the store config, router,
 * metrica, use cases, validators and snackbars and exposes the backend's contacts, navigation
 * commands and analytics events. Each test drives the form through its update and click methods,
 * waits up to five seconds for a store state or the next side effect, and then checks the backend
 * and the last analytics event. Without an argument the form adds a contact; a ContactArgument
 * under CONTACT_ARG opens it in edit mode.
 */
package app.contact.form

import androidx.lifecycle.SavedStateHandle
import app.contact.edit.BaseContactViewModel.Companion.CONTACT_ARG
import app.contact.edit.EditContactUiState.SavingState
import app.navigation5.NavCommand
import com.yandex.pay.inapps.base.presentation.features.billingcontactsflow.edit.contract.ContactArgument
import contact.model.ContactValidation
import contact.model.ErrorReason
import contact.model.FieldType
import contact.model.ValidationError
import contacts.StandInContacts
import editcontact.EditContactSideEffect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.Seed
import strings.CoreStrings

@RunWith(RobolectricTestRunner::class)
class ContactFormViewModelTest {

    /**
     * JUnit builds one per test, and tearDown closes it.
     */
    private val contacts = StandInContacts(RuntimeEnvironment.getApplication())

    /**
     * The backend starts with one contact whose id and first name match this argument, so the edit
     * and remove tests act on it.
     */
    private val ivan = ContactArgument(
        email = "ivan@example.org", id = "contact-1", name = "Ivan", ownerService = "pay", phone = "+79990000001", surname = "Petrov",
    )

    @After
    fun tearDown() = contacts.close()

    /**
     * Arguments are passed in the constructor's order; with no argument, CONTACT_ARG maps to null.
     */
    private fun form(argument: ContactArgument? = null) = with(contacts) {
        ContactFormViewModel(
            SavedStateHandle(mapOf(CONTACT_ARG to argument)), storeConfig, router, metrica, create, delete, update,
            getRequiredFields, email, phone, snackbars,
        )
    }

    /**
     * first(done) suspends until a state passes the check and returns it; the timeout turns a
     * state that never comes into a failure instead of a hang.
     */
    private fun ContactFormViewModel.awaitState(done: (app.contact.edit.EditContactUiState) -> Boolean) =
        runBlocking { withTimeout(5_000) { store.state.first(done) } }

    /**
     * Blocks for at most five seconds until the store emits a side effect.
     */
    private fun ContactFormViewModel.nextEffect() = runBlocking { withTimeout(5_000) { store.effectFlow.first() } }

    /**
     * Pairs the name and params of the most recent recorded event.
     */
    private fun lastEvent() = contacts.events.last().let { it.name to it.additionalParams }

    @Test
    fun addsAContactOnceItsEmailIsRight() {
        val form = form()
        form.onNameUpdated("Anna")
        form.onPhoneUpdated("+7 999 111 22 33")
        form.onEmailUpdated("anna@")
        // Waits until the typed email and SavingState.Saving are both in the state before save is
        // clicked.
        form.awaitState { it.email == "anna@" && it.savingState == SavingState.Saving }
        form.onSaveClicked()

        // An email with no domain fails EMAIL validation while the phone passes, and the backend
        // still holds only its starting contact.
        val refused = form.awaitState { it.savingState == SavingState.Failed }
        assertEquals(ContactValidation.ValidationFailure(ValidationError(FieldType.EMAIL, ErrorReason.INVALID)), refused.emailValidation)
        assertEquals(ContactValidation.ValidationNone, refused.phoneValidation)
        assertEquals(1, contacts.backendContacts().size)

        // Correcting the email clears its validation error before the second save.
        form.onEmailUpdated("anna@example.org")
        form.awaitState { it.emailValidation == ContactValidation.ValidationNone }
        form.onSaveClicked()

        assertEquals(EditContactSideEffect.Announce(CoreStrings.contactCreated), form.nextEffect())
        contacts.waitFor { NavCommand.GoBack in contacts.commands }
        // The new contact is appended after the existing one.
        assertEquals(listOf("Ivan", "Anna"), contacts.backendContacts().map { it.firstName })
        val added = contacts.backendContacts().last()
        // The phone is stored with its spaces removed, and the surname that was never typed is
        // stored as null.
        assertEquals(listOf("Anna", null, "anna@example.org", "+79991112233"), listOf(added.firstName, added.lastName, added.email, added.phone))
        // Each *_filled flag is the string true or false, matching which fields were filled in.
        assertEquals(
            "billing_contact_created" to mapOf(
                "name_filled" to "true", "surname_filled" to "false", "phone_number_filled" to "true", "email_filled" to "true",
            ),
            lastEvent(),
        )
    }

    @Test
    fun editsAContact() {
        val form = form(ivan)
        val opened = form.awaitState { it.isEditMode }
        assertEquals(listOf("Ivan", "Petrov", "+79990000001", "ivan@example.org"), listOf(opened.name, opened.surname, opened.phone, opened.email))
        assertEquals(SavingState.Idle, opened.savingState)

        // Clearing the surname in edit mode saves it as null, and the edit event reports
        // surname_filled as false.
        form.onSurnameUpdated("")
        form.awaitState { it.surname.isEmpty() }
        form.onSaveClicked()

        assertEquals(EditContactSideEffect.Announce(CoreStrings.contactEdited), form.nextEffect())
        contacts.waitFor { NavCommand.GoBack in contacts.commands }
        assertEquals("billing_contact_edited", lastEvent().first)
        assertEquals("false", lastEvent().second["surname_filled"])
        // single fails if editing added a record instead of changing the existing one.
        val kept = contacts.backendContacts().single()
        assertEquals(listOf("contact-1", "Ivan", null), listOf(kept.id, kept.firstName, kept.lastName))
    }

    @Test
    fun removesAContactAfterTheConfirmation() {
        val form = form(ivan)
        // Remove only asks for confirmation; nothing is deleted until onRemoveKeyConfirmed.
        form.onRemoveClicked()
        assertEquals(EditContactSideEffect.ShowRemoveDialog, form.nextEffect())
        assertEquals(1, contacts.backendContacts().size)

        form.onRemoveKeyConfirmed()
        contacts.waitFor { NavCommand.GoBack in contacts.commands }
        assertEquals(emptyList<Seed.Contact>(), contacts.backendContacts())
    }
}
