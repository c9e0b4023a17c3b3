/*
 * The billing contact list: the user's contacts, each marked as the chosen billing contact or
 * not, locked when it lacks a field that the payment requires, and editable when the payment
 * service keeps it. Placeholders show until the contacts are loaded. Tapping a contact makes it
 * the billing contact; its edit button, and the add row, open the contact form.
 */
package contacts

import adapter.ContactListItem
import androidx.core.os.bundleOf
import app.contact.edit.BaseContactViewModel.Companion.CONTACT_ARG
import app.navigation5.Router
import app.ownerservice.isCardOwner
import app.requiredfields.RequiredFieldsFlowUseCase
import app.state2.StoreConfig
import app.state2.collectIntents
import app.state2.emitState
import app.usecase3.executeUnit
import app.util.awaitOrNull
import auth2.AuthSession
import billing.BillingContactsRepository
import billing.BillingContactsStateFlowUseCase
import billing.BillingContactsUpdater
import com.yandex.pay.inapps.R
import com.yandex.pay.inapps.base.presentation.features.billingcontactsflow.edit.contract.ContactArgument
import com.yandex.pay.inapps.base.presentation.views.contact.ContactListItemView.AccessoryType
import com.yandex.pay.inapps.base.presentation.views.contact.ContactListItemView.ContactState
import com.yandex.pay.inapps.base.presentation.views.contact.ContactListItemView.EditState
import contact.model.BillingContact
import contact.model.BillingContactsState
import contact.presentation.ContactsByIdLoader
import data.remote.RemoteUserSettingsRepository
import ui.mvi.RouterViewModel

internal class BillingContactListViewModel(
    storeConfig: StoreConfig,
    override val router: Router,
    private val authSession: AuthSession,
    private val contactsRepository: ContactsByIdLoader,
    private val getUserSettingsUseCase: RemoteUserSettingsRepository,
    private val billingContactsRepository: BillingContactsRepository,
    getBillingContactsFlowUseCase: BillingContactsStateFlowUseCase,
    private val selectBillingContactUseCase: BillingContactsUpdater,
    private val validateContactUseCase: CompositeValidator,
    private val getCurrentRequiredFieldsUseCase: RequiredFieldsFlowUseCase,
) : RouterViewModel<ContactListState, Any>(ContactListState.Loading(PLACEHOLDER_COUNT), storeConfig, router) {

    init {
        collectIntents {
            getBillingContactsFlowUseCase.executeUnit().collect { contacts ->
                emitState {
                    contacts?.let { ContactListState.Loaded(it.values.map(::toRow)) } ?: ContactListState.Loading(PLACEHOLDER_COUNT)
                }
            }
        }
    }

    /**
     * Reads the contacts into the billing contacts, checked against the fields that the payment
     * requires. The chosen one stays chosen; at first it is the one in the user's settings. The
     * screen calls this each time it is shown, so what the contact form changed appears.
     */
    fun loadContacts() = collectIntents {
        authSession.withToken { token ->
            val contacts = contactsRepository.getData(token).awaitOrNull() ?: return@withToken
            val required = getCurrentRequiredFieldsUseCase.run(Unit).getOrNull()?.fields().orEmpty()
            val selectedId = (billingContactsRepository.state.value as? BillingContactsState.Loaded)
                ?.contacts?.values?.firstOrNull()?.contactId
                ?: getUserSettingsUseCase.run(Unit).getOrNull()?.billingContact
            val billingContacts = contacts.mapValues { (_, contact) ->
                BillingContact(contact, selectedId, validateContactUseCase.execute(contact, required).validationStatus)
            }
            billingContactsRepository.update { BillingContactsState.Loaded(billingContacts) }
        }
    }

    private fun toRow(contact: BillingContact) = ContactListItem.ContactRow(
        state = ContactState(
            billingContact = contact,
            accessoryType = when {
                contact.isSelected() -> AccessoryType.Selected
                contact.validationStatus.isError -> AccessoryType.Locked
                else -> AccessoryType.Unselected
            },
            editState = if (contact.ownerService.isCardOwner()) EditState.Mutable else EditState.Locked,
        ),
        onClick = { collectIntents { selectBillingContactUseCase.run(contact) } },
        onEditClick = { router.navigate(R.id.ypay_edit_billing_contact, bundleOf(CONTACT_ARG to ContactArgument.from(contact))) },
    )

    fun onAddNewContact() = router.navigate(R.id.ypay_edit_billing_contact)

    fun onCloseClick() = goBack()

    private companion object {
        const val PLACEHOLDER_COUNT = 3
    }
}
