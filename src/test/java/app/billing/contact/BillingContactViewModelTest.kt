/*
 * Tests BillingContactViewModel against StandInContacts, which supplies the dispatchers, network,
 * store config, metrics and contact use cases. Navigation commands sent to the sheet are recorded
 * in sheetCommands. The test requires a phone, saves while it is empty, then saves a typed phone.
 * It checks that the sheet closes and that the backend holds the phone.
 */
package app.billing.contact

import androidx.lifecycle.SavedStateHandle
import app.contact.edit.EditContactUiState
import app.converter.CardInfoConverter
import app.coroutines.ScopeProvider
import app.navigation4.CommandSink
import app.navigation4.NavigationCommand
import app.navigation4.NavigationDispatcher
import billing.BillingContactsRepository
import billing.BillingContactsUpdater
import billing.UpdateBillingIdSettingsUseCase
import contact.model.ContactValidation
import contact.model.ErrorReason
import contact.model.FieldType
import contact.model.ValidationError
import contacts.StandInContacts
import data.remote.RemoteSettingsSaver
import data.remote.RemoteUserSettingsRepository
import editcontact.EditContactSideEffect
import fields.RequiredFields
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BillingContactViewModelTest {

    private val contacts = StandInContacts(RuntimeEnvironment.getApplication())
    /**
     * Each command list that the dispatcher executes is appended here. The test waits until Back
     * appears in it.
     */
    private val sheetCommands = mutableListOf<NavigationCommand>()
    /**
     * A dispatcher with no routes on a main scope. setNavigator attaches the recording sink before
     * any view model sends commands.
     */
    private val sheet = NavigationDispatcher(ScopeProvider(mainScope = MainScope()), emptyMap()).apply {
        setNavigator(object : CommandSink {
            override fun execute(commands: List<NavigationCommand>) {
                sheetCommands += commands
            }
        })
    }

    @After
    fun tearDown() = contacts.close()

    private fun sheetForm() = with(contacts) {
        val api = network.api
        val settings = UpdateBillingIdSettingsUseCase(
            dispatchers, RemoteUserSettingsRepository(dispatchers, CardInfoConverter(), api), RemoteSettingsSaver(dispatchers, api, CardInfoConverter()),
        )
        BillingContactViewModel(
            BillingContactsUpdater(dispatchers, BillingContactsRepository(), settings), SavedStateHandle(), storeConfig, sheet, metrica,
            create, delete, update, getRequiredFields, email, phone, snackbars,
        )
    }

    /**
     * Blocks for up to 5 seconds until the first store state that passes done, then returns that
     * state.
     */
    private fun BillingContactViewModel.awaitState(done: (EditContactUiState) -> Boolean) =
        runBlocking { withTimeout(5_000) { store.state.first(done) } }

    @Test
    fun requiredPhoneIsAskedForAndTheSheetClosesWithTheContactSaved() {
        // Only the phone is made required, and this happens before the view model is built. So the
        // first matching state asks for a phone but not an email.
        contacts.requiredFields.update { RequiredFields(listOf(FieldType.PHONE)) }
        val form = sheetForm()
        val opened = form.awaitState { it.isPhoneRequired }
        assertEquals(false, opened.isEmailRequired)

        // Saving while the required phone is empty fails with an EMPTY error for PHONE.
        form.onSaveClicked()
        assertEquals(
            ContactValidation.ValidationFailure(ValidationError(FieldType.PHONE, ErrorReason.EMPTY)),
            form.awaitState { it.savingState == EditContactUiState.SavingState.Failed }.phoneValidation,
        )

        // A typed phone clears the error. Waiting for ValidationNone makes sure the next save sees
        // the new value.
        form.onPhoneUpdated("+7 999 555 44 33")
        form.awaitState { it.phoneValidation == ContactValidation.ValidationNone }
        form.onSaveClicked()

        // A successful save emits Close as the first side effect.
        assertEquals(EditContactSideEffect.Close, runBlocking { withTimeout(5_000) { form.store.effectFlow.first() } })
        // The sheet must also receive a Back command, which closes it.
        contacts.waitFor { NavigationCommand.Back in sheetCommands }
        // The backend stores the phone without spaces: "+7 999 555 44 33" is saved as
        // "+79995554433".
        assertEquals("+79995554433", contacts.backendContacts().last().phone)
    }
}
