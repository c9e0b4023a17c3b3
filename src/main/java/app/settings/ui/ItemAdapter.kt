package app.settings.ui

import androidx.recyclerview.widget.DiffUtil
import app.debug.DiagnosticItem
import delegate.DelegateListAdapter

/**
 * Adapter for a list of [DiagnosticItem] entries.
 *
 * This class extends [DelegateListAdapter] to leverage the delegate pattern for handling
 * list entries within a single RecyclerView.
 *
 * @param listItemClickHandler Callback invoked with the item id when an item is clicked.
 */
class ItemAdapter(
    listItemClickHandler: (DiagnosticItem.DiagnosticId) -> Unit
) : DelegateListAdapter<DiagnosticItem>(
    delegates = arrayOf(

        createItemDelegate(listItemClickHandler),
    ),
    diffCallback = ItemDiffCallback()
) {
    /**
     * Specialized [DiffUtil.ItemCallback] for [DiagnosticItem].
     */
    private class ItemDiffCallback : DiffUtil.ItemCallback<DiagnosticItem>() {
        // Items of the same class with matching IDs are the same item
        override fun areItemsTheSame(oldItem: DiagnosticItem, newItem: DiagnosticItem): Boolean =
            oldItem::class == newItem::class && oldItem.id == newItem.id
        // Check for content changes (what is displayed)
        override fun areContentsTheSame(oldItem: DiagnosticItem, newItem: DiagnosticItem): Boolean = oldItem == newItem
    }
}
