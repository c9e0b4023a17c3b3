/*
 * Shows the settings list in a single RecyclerView through the two delegates from
 * SettingsAdapterDelegates. Item clicks go out with the entry's itemId, and button clicks go out
 * with no argument. SettingsDiffCallback tells DiffUtil which entries match across submitted
 * lists.
 */
package app.settings.ui

import androidx.recyclerview.widget.DiffUtil
import app.debug.ListEntry
import delegate.DelegateListAdapter

/**
 * Adapter for the Settings screen list, supporting multiple view types (Item, Divider/Button).
 *
 * This class extends [DelegateListAdapter] to leverage the delegate pattern for handling different
 * list entries ([ListEntry]) within a single RecyclerView.
 *
 * @param listItemClickHandler Callback invoked with the item id when a regular settings item is clicked.
 * @param wizardItemClickHandler Callback invoked when the button item is clicked.
 */
class SettingsAdapter(
    listItemClickHandler: (String) -> Unit,
    wizardItemClickHandler: () -> Unit
) : DelegateListAdapter<ListEntry>(
    delegates = arrayOf(

        createSettingsItemDelegate(listItemClickHandler),
        createButtonItemDelegate(wizardItemClickHandler)
    ),
    diffCallback = SettingsDiffCallback()
) {
    /**
     * Specialized [DiffUtil.ItemCallback] for [ListEntry].
     */
    private class SettingsDiffCallback : DiffUtil.ItemCallback<ListEntry>() {
        /**
         * If old and new are ListItems with id "a" but different titles, this returns true and the
         * contents check returns false, so DiffUtil rebinds the row instead of removing and
         * inserting it.
         */
        override fun areItemsTheSame(oldItem: ListEntry, newItem: ListEntry): Boolean {
            // Entries of different classes are never the same item
            if (oldItem::class != newItem::class) return false
            // The when expression needs no else branch, so ListItem and ListDivider cover every
            // ListEntry subtype. Any two dividers count as the same item.
            return when (oldItem) {
                // For regular items, check if their unique IDs match
                is ListEntry.ListItem ->
                    newItem is ListEntry.ListItem && oldItem.itemId == newItem.itemId
                // Dividers/Buttons are singular; we just check their existence (always true if same class)
                is ListEntry.ListDivider -> newItem is ListEntry.ListDivider
            }
        }
        // Check for content changes (what is displayed)
        override fun areContentsTheSame(oldItem: ListEntry, newItem: ListEntry): Boolean = oldItem == newItem
    }
}
