/*
 * Builds the single delegate ItemAdapter uses for DiagnosticItem.Item entries. It fills a title
 * and a subtitle and sends the entry's id to the click handler.
 */
package app.settings.ui

import app.debug.DiagnosticItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.ItemDiagnosticBinding

/**
 * Creates and returns an item AdapterDelegate for RecyclerView.
 * This delegate is responsible for inflating, binding, and routing view interactions for
 * list items of type [DiagnosticItem.Item].
 *
 * @param listItemClickHandler A callback function to handle clicks on the item.
 * The lambda receives the id of the [DiagnosticItem.Item] associated with the click.
 * @return An [AdapterDelegate] implementation capable of displaying data for a [DiagnosticItem.Item].
 */
fun createItemDelegate(
    listItemClickHandler: (DiagnosticItem.DiagnosticId) -> Unit
): AdapterDelegate<List<DiagnosticItem>> = adapterDelegateViewBinding<DiagnosticItem.Item, DiagnosticItem, ItemDiagnosticBinding>(

    { layoutInflater, root -> ItemDiagnosticBinding.inflate(layoutInflater, root, false) },
) {
    // Runs on each bind of a recycled row, so both texts and the listener are replaced every time.
    bind {
        binding.textTitle.text = item.title
        binding.textSubtitle.text = item.subtitle
        binding.itemContainer.apply {
            // Reset on every bind so a click reports the id of the entry now bound, not an earlier
            // one.
            setOnClickListener { listItemClickHandler(item.id) }
        }
    }
}
