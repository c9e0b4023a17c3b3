package bank.selection

/**
 * Sealed interface representing UI items for the Bank Selection RecyclerView.
 */
internal sealed interface BankSelectionItem {
    /**
     * Represents a group of banks starting with a specific letter.
     *
     * @param titleLetter The alphabetical header.
     * @param banksList Banks of the group, rendered by a nested list.
     */
    data class Item(
        val titleLetter: String,
        val banksList: List<Any>
    ) : BankSelectionItem

    /**
     * Placeholder item rendered by the placeholder delegate.
     */
    object Placeholder : BankSelectionItem
}
