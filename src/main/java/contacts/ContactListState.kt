/*
 * What the billing contact list shows: placeholder rows while the contacts load, then their rows.
 */
package contacts

import adapter.ContactListItem

internal sealed interface ContactListState {
    data class Loading(val placeholderCount: Int) : ContactListState
    data class Loaded(val contacts: List<ContactListItem>) : ContactListState
}
