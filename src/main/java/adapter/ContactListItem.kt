/*
 * The rows of the billing contact list: a contact, the row that adds one, and the placeholders
 * shown while the contacts load.
 */
package adapter

import com.yandex.pay.inapps.base.presentation.views.contact.ContactListItemView

internal sealed interface ContactListItem {
    data class ContactRow(
        val state: ContactListItemView.ContactState,
        val onClick: () -> Unit,
        val onEditClick: () -> Unit,
    ) : ContactListItem

    data class AddNewContact(val onClick: () -> Unit) : ContactListItem

    object LoadingHeader : ContactListItem
    object LoadingContact : ContactListItem
    object LoadingFooter : ContactListItem
}
