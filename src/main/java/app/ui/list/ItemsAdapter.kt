/*
 * Renders payment list items in a RecyclerView by dispatching each ListItem to the matching
 * delegate. It diffs updates with ItemDiffCallback, which decides identity and content per item
 * kind.
 */
package app.ui.list

import androidx.recyclerview.widget.DiffUtil
import app.payment.card.PlainItem
import app.payment.card.CardItem
import app.payment.card.ListItem
import app.payment.card.BankCardItem
import app.payment.card.UserSbpToken
import kotlinx.coroutines.flow.Flow
import delegate.DelegateListAdapter

internal class ItemsAdapter(
    listItemClickHandler: (ListItem) -> Unit,
    selectedItemFlow: Flow<ListItem>
) : DelegateListAdapter<ListItem>(
    delegates = arrayOf(
        logoDelegate(listItemClickHandler),
        tokenDelegate(listItemClickHandler, selectedItemFlow),
        cardDelegate(listItemClickHandler, selectedItemFlow),
        userSbpDelegate(listItemClickHandler, selectedItemFlow),
        plainDelegate(listItemClickHandler, selectedItemFlow),
        bankCardDelegate(listItemClickHandler, selectedItemFlow),
    ),
    diffCallback = ItemDiffCallback()
) {
    private class ItemDiffCallback :
        DiffUtil.ItemCallback<ListItem>() {

        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            // Items of different runtime classes are never the same, so a card switching from
            // UserCard to PayCard becomes a removal plus an insertion.
            if (oldItem::class != newItem::class) return false

            return when {
                // Any two headers, separators, add-card rows or SBP token rows count as the same
                // item.
                oldItem is ListItem.Header && newItem is ListItem.Header -> true

                oldItem is BankCardItem && newItem is BankCardItem -> true

                oldItem is PlainItem && newItem is PlainItem -> true

                oldItem is UserSbpToken && newItem is UserSbpToken -> true

                // Pay cards keep their identity by id, so a changed pay card with the same id is
                // updated in place.
                oldItem is CardItem.PayCard && newItem is CardItem.PayCard -> {
                    oldItem.id == newItem.id
                }

                else -> oldItem == newItem
            }
        }

        /**
         * DiffUtil calls this only after areItemsTheSame returned true, so both items here share a
         * class.
         */
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            return when {
                // These kinds always report equal contents, so changes inside them never trigger a
                // rebind.
                oldItem is ListItem.Header && newItem is ListItem.Header -> true

                oldItem is BankCardItem && newItem is BankCardItem -> true

                oldItem is PlainItem && newItem is PlainItem -> true

                oldItem is UserSbpToken && newItem is UserSbpToken -> true

                oldItem is CardItem.UserCard && newItem is CardItem.UserCard -> {
                    oldItem == newItem
                }

                oldItem is CardItem.PayCard && newItem is CardItem.PayCard -> {
                    oldItem == newItem
                }

                else -> oldItem == newItem
            }
        }
    }
}
