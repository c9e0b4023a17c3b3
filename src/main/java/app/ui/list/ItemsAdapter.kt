/*
 * Renders payment list items in a RecyclerView by dispatching each ListItem to the matching
 * delegate. It diffs updates with ItemDiffCallback, which decides identity and content per item
 * kind.
 */
package app.ui.list

import androidx.recyclerview.widget.DiffUtil
import app.payment.card.AddCard
import app.payment.card.CardItem
import app.payment.card.ListItem
import app.payment.card.Separator
import app.payment.card.UserSbpToken
import app.selection.SelectedItemFlow
import delegate.DelegateListAdapter

internal class ItemsAdapter(
    listItemClickHandler: (ListItem) -> Unit,
    selectedItemFlow: SelectedItemFlow
) : DelegateListAdapter<ListItem>(
    delegates = arrayOf(
        headerDelegate(listItemClickHandler),
        cardsDelegate(listItemClickHandler, selectedItemFlow),
        userCardDelegate(listItemClickHandler, selectedItemFlow),
        sbpDelegate(listItemClickHandler, selectedItemFlow),
        addCardDelegate(listItemClickHandler, selectedItemFlow),
        dividerDelegate(listItemClickHandler, selectedItemFlow),
    ),
    diffUtil = ItemDiffCallback()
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

                oldItem is Separator && newItem is Separator -> true

                oldItem is AddCard && newItem is AddCard -> true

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

                oldItem is Separator && newItem is Separator -> true

                oldItem is AddCard && newItem is AddCard -> true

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
