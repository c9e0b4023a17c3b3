/*
 * Card list screen state plus a placeholder-filled starting value.
 */
package app.cards2

import cards.CardListAdapter

data class CardListUiState(
    val cards: List<CardListAdapter.CardListItem>,
) {
    companion object {
        /**
         * Count 3 yields three LoadingItem entries; zero or negative yields none.
         */
        fun withPlaceholders(count: Int): CardListUiState {
            val items = buildList<CardListAdapter.CardListItem> {
                repeat(count) { add(CardListAdapter.CardListItem.LoadingItem) }
            }
            return CardListUiState(cards = items)
        }
    }
}
