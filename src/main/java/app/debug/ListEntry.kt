/*
 * Describes rows of the settings list: an identified item with up to three text lines, or a
 * divider.
 */
package app.debug

sealed interface ListEntry {
    data class ListItem(
        val itemId: String,
        val title: TextModel,
        val subtitle: TextModel = TextModel.PrimaryText,
        val thirdTitle: TextModel = TextModel.PrimaryText,
    ) : ListEntry

    object ListDivider : ListEntry
}
