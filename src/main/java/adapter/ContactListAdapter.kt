/*
 * Shows the billing contact list's rows: a contact row binds its state into a ContactListItemView
 * and passes its taps on, the add row calls its handler, and the loading rows are placeholders.
 * Contact rows are the same row when they show the same contact.
 */
package adapter

import androidx.recyclerview.widget.DiffUtil
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.yandex.pay.inapps.databinding.YpayItemAddContactBinding
import com.yandex.pay.inapps.databinding.YpayItemContactBinding
import com.yandex.pay.inapps.databinding.YpayItemContactPlaceholderBinding

/**
 * Renders ContactListItem rows through three view-binding delegates, one per row type, and diffs
 * each new list with ContactListDiff before it updates the rows. Click listeners are set once per
 * view holder. Only contact rows bind data; placeholders bind nothing.
 */
internal class ContactListAdapter : AsyncListDifferDelegationAdapter<ContactListItem>(
    ContactListDiff,
    adapterDelegateViewBinding<ContactListItem.ContactRow, ContactListItem, YpayItemContactBinding>(
        { inflater, parent -> YpayItemContactBinding.inflate(inflater, parent, false) }
    ) {
        // This block runs when the holder is created, but item is read at tap time, so a recycled
        // holder calls the handlers of the row it shows now.
        binding.root.setOnClickListener { item.onClick() }
        binding.root.setOnEditClick { item.onEditClick() }
        // This runs on every bind, so a reused holder gets the new row's state.
        bind { binding.root.bind(item.state) }
    },
    adapterDelegateViewBinding<ContactListItem.AddNewContact, ContactListItem, YpayItemAddContactBinding>(
        { inflater, parent -> YpayItemAddContactBinding.inflate(inflater, parent, false) }
    ) {
        binding.root.setOnClickListener { item.onClick() }
    },
    adapterDelegateViewBinding<ContactListItem, ContactListItem, YpayItemContactPlaceholderBinding>(
        { inflater, parent -> YpayItemContactPlaceholderBinding.inflate(inflater, parent, false) },
        on = { item, _, _ ->
            item is ContactListItem.LoadingHeader || item is ContactListItem.LoadingContact ||
                item is ContactListItem.LoadingFooter
        },
    ) {},
) {
    private object ContactListDiff : DiffUtil.ItemCallback<ContactListItem>() {
        override fun areItemsTheSame(oldItem: ContactListItem, newItem: ContactListItem): Boolean =
            if (oldItem is ContactListItem.ContactRow && newItem is ContactListItem.ContactRow) {
                // A contact row keeps its place while its id stays the same, even if other fields
                // change; those changes rebind it.
                oldItem.state.billingContact.id == newItem.state.billingContact.id
            } else {
                oldItem::class == newItem::class
            }

        /**
         * DiffUtil calls this only after areItemsTheSame, so newItem is also a ContactRow and the
         * cast holds. Add and placeholder rows always count as unchanged.
         */
        override fun areContentsTheSame(oldItem: ContactListItem, newItem: ContactListItem): Boolean =
            oldItem !is ContactListItem.ContactRow || oldItem.state == (newItem as ContactListItem.ContactRow).state
    }
}
