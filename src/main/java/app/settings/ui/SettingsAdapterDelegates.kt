/*
 * Builds the two RecyclerView delegates that SettingsAdapter registers, and both inflate the same
 * ItemUserSettingsBinding layout. The first takes ListEntry.ListItem rows, passes each of its
 * three text views to bindSettingsText, and reports the row's itemId on click. The second takes
 * ListEntry.ListDivider entries, shows fixed wizard strings and calls a no-argument handler. The
 * delegate DSL chooses a delegate for each entry by the entry's class.
 */
package app.settings.ui

import app.debug.ListEntry
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import strings.CoreStrings
import databinding.ItemUserSettingsBinding

/**
 * Creates and returns an item AdapterDelegate for RecyclerView.
 * This delegate is responsible for inflating, binding, and routing view interactions for
 * list items of type [ListEntry.ListItem].
 *
 * @param listItemClickHandler A callback function to handle clicks on the entire list item row.
 * The lambda receives the id of the [ListEntry.ListItem] associated with the click.
 * @return An [AdapterDelegate] implementation capable of displaying data for a [ListEntry.ListItem].
 */
fun createSettingsItemDelegate(
    listItemClickHandler: (String) -> Unit
): AdapterDelegate<List<ListEntry>> = adapterDelegateViewBinding<ListEntry.ListItem, ListEntry, ItemUserSettingsBinding>(
    { layoutInflater, root -> ItemUserSettingsBinding.inflate(layoutInflater, root, false) },
) {
    // Runs on every bind of a recycled row, so all view state must be set here.
    bind {
        // The listener is set again on each bind so a click reports the id of the entry this row
        // now shows.
        binding.root.setOnClickListener { listItemClickHandler(item.itemId) }
        // Each text view gets its own model, so any of the three can be hidden by a PrimaryText
        // model while the others show.
        binding.ypayTextTitleUserSettings
            .bindSettingsText(item.title)
        binding.ypayTextSubtitleUserSettings
            .bindSettingsText(item.subtitle)
        binding.ypayTextThirdTitleUserSettings
            .bindSettingsText(item.thirdTitle)
    }
}

/**
 * Creates and returns an AdapterDelegate for rendering the button item in the list.
 * This delegate is responsible for inflating, binding, and routing view interactions for
 * the item type [ListEntry.ListDivider].
 *
 * @param onClick A simple handler function called when the button is clicked.
 * @return An [AdapterDelegate] implementation capable of managing the view for a [ListEntry.ListDivider].
 */
fun createButtonItemDelegate(onClick: () -> Unit): AdapterDelegate<List<ListEntry>> =
    adapterDelegateViewBinding<ListEntry.ListDivider, ListEntry, ItemUserSettingsBinding>(
        { layoutInflater, root -> ItemUserSettingsBinding.inflate(layoutInflater, root, false) },
    ) {
        // The item's own fields are never read here; every divider entry looks the same.
        bind {
            binding.itemContainer.apply {
                // The listener goes on itemContainer rather than the root view, so only that
                // container's area triggers the wizard handler.
                setOnClickListener { onClick() }
            }
            // Text comes from fixed resources, and the third title view is left as inflated.
            binding.ypayTextTitleUserSettings.text = context.getString(CoreStrings.settings_wizard_title)
            binding.ypayTextSubtitleUserSettings.text = context.getString(CoreStrings.settings_wizard_subtitle)
        }
    }
