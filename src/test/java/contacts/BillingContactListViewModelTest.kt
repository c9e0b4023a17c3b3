/*
 * Builds BillingContactListViewModel from the same repositories, use cases and validators that
 * StandInContacts provides, then drives it through loading, selection and navigation. State is
 * read from the store's state flow and waited on with a timeout. Side effects are checked in the
 * backend's stored settings and in the navigation commands the router delivered. A second test
 * calls ContactsByIdLoader directly: a load made while offline fails, and a later online load
 * succeeds, so the failure was not cached.
 */
package contacts

import adapter.ContactListItem
import app.auth.OAuthToken
import app.converter.CardInfoConverter
import app.navigation5.NavCommand
import billing.BillingContactsFlowUseCase
import billing.BillingContactsRepository
import billing.BillingContactsStateFlowUseCase
import billing.BillingContactsUpdater
import billing.UpdateBillingIdSettingsUseCase
import com.yandex.pay.inapps.R
import com.yandex.pay.inapps.base.presentation.features.billingcontactsflow.edit.contract.ContactArgument
import com.yandex.pay.inapps.base.presentation.views.contact.ContactListItemView.AccessoryType
import com.yandex.pay.inapps.base.presentation.views.contact.ContactListItemView.EditState
import contact.model.FieldType
import contact.model.ValidationStatus
import data.remote.RemoteSettingsSaver
import data.remote.RemoteUserSettingsRepository
import fields.RequiredFields
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.models.ContactId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.Seed

@RunWith(RobolectricTestRunner::class)
class BillingContactListViewModelTest {

    private val contacts = StandInContacts(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = contacts.close()

    /**
     * One BillingContactsRepository is shared by the state flow use case and
     * BillingContactsUpdater. One RemoteUserSettingsRepository feeds both the view model and
     * UpdateBillingIdSettingsUseCase, so reads and writes of the billing id go through the same
     * instance.
     */
    private fun list() = with(contacts) {
        val api = network.api
        val repository = BillingContactsRepository()
        val getSettings = RemoteUserSettingsRepository(dispatchers, CardInfoConverter(), api)
        val settings = UpdateBillingIdSettingsUseCase(dispatchers, getSettings, RemoteSettingsSaver(dispatchers, api, CardInfoConverter()))
        BillingContactListViewModel(
            storeConfig, router, network.session, loader, getSettings, repository,
            BillingContactsStateFlowUseCase(dispatchers, BillingContactsFlowUseCase(dispatchers, repository)),
            BillingContactsUpdater(dispatchers, repository, settings), CompositeValidator(dispatchers, phone, email), getRequiredFields,
        )
    }

    /**
     * Blocks until the state is Loaded and its ContactRow items satisfy done, failing with a
     * timeout after five seconds, then returns those rows. List items that are not ContactRow are
     * filtered out both in the check and in the result.
     */
    private fun BillingContactListViewModel.awaitRows(done: (List<ContactListItem.ContactRow>) -> Boolean) = runBlocking {
        withTimeout(5_000) {
            store.state.first { it is ContactListState.Loaded && done(it.contacts.filterIsInstance<ContactListItem.ContactRow>()) }
        }.let { (it as ContactListState.Loaded).contacts.filterIsInstance<ContactListItem.ContactRow>() }
    }

    @Test
    fun showsTheContactsAndChoosesOne() {
        contacts.backendContacts().add(Seed.Contact("contact-2", "Olga", null, null, "+79990000002"))
        contacts.requiredFields.update { RequiredFields(listOf(FieldType.EMAIL)) }
        val list = list()
        assertEquals(ContactListState.Loading(3), list.store.state.value)

        list.loadContacts()
        // The backend already holds contact-1, and adding Olga gives two rows. With EMAIL
        // required, the second row fails validation and is Locked, while the first is Unselected.
        val rows = list.awaitRows { it.size == 2 }
        assertEquals(listOf(AccessoryType.Unselected, AccessoryType.Locked), rows.map { it.state.accessoryType })
        assertEquals(listOf(EditState.Mutable, EditState.Mutable), rows.map { it.state.editState })
        assertEquals(true, rows[1].state.billingContact.validationStatus is ValidationStatus.Error)

        rows[0].onClick()
        assertEquals(AccessoryType.Selected, list.awaitRows { it[0].state.billingContact.isSelected() }[0].state.accessoryType)
        // Selecting must also reach the backend, where token-ivan's billingContactId becomes
        // contact-1. waitFor keeps the main looper running until that holds.
        contacts.waitFor { contacts.network.backend.state.users.getValue("token-ivan").settings.billingContactId == "contact-1" }

        rows[0].onEditClick()
        list.onAddNewContact()
        // Both clicks give commands that appear only after the main looper has run them. Editing
        // sends the contact as a ContactArgument under contact_arg, while adding opens the same
        // destination with no bundle.
        contacts.waitFor { contacts.commands.size == 2 }
        val edit = contacts.commands[0] as NavCommand.NavLocal
        assertEquals(R.id.ypay_edit_billing_contact, edit.id)
        assertEquals("contact-1", edit.bundle?.getParcelable<ContactArgument>("contact_arg")?.id)
        assertEquals(NavCommand.NavLocal(R.id.ypay_edit_billing_contact, null, null), contacts.commands[1])
    }

    @Test
    fun aFailedContactsLoadIsAFailureAndIsNotKept() = runBlocking {
        contacts.network.online = false
        // Offline, the Deferred from getData completes with a failed Result rather than throwing.
        // Once back online, the next call must load again and find contact-1 instead of returning
        // the earlier failure.
        assertTrue(contacts.loader.getData(OAuthToken("token-ivan")).await().isFailure)
        contacts.network.online = true
        assertTrue(ContactId("contact-1") in contacts.loader.getData(OAuthToken("token-ivan")).await().getOrThrow())
    }
}
