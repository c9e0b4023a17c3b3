/*
 * Binds a card list entry to its item view. A click reports the entry's user card, and the
 * formatted title, summary, brand description and accessory state are packed into one card model.
 */
package adapter.holders

import androidx.recyclerview.widget.RecyclerView
import app.card.format.CardFormatter
import cards.CardListAdapter
import cards.UserCard
import com.yandex.pay.inapps.base.presentation.views.card.CardItemView
import strings.CoreStrings

class CardViewHolder(private val cardItemView: CardItemView) : RecyclerView.ViewHolder(cardItemView) {

    fun bind(
        item: CardListAdapter.Item.CardItem,
        onCardClick: (userCard: UserCard) -> Unit,
    ) {
        // The listener captures this item, so rebinding a recycled holder replaces it with the new
        // card.
        cardItemView.setOnClickListener {
            onCardClick.invoke(item.userCard)
        }
        val state = resolveState(item)
        // The accessibility description fills the brand string template with the brand name
        // derived from the card network.
        val cardModel = CardItemView.CardModel(
            accessoryType = state,
            contentDescription = itemView.context.getString(
                CoreStrings.Brand,
                CardFormatter.getCardBrandName(itemView.context, item.userCard.network)
            ),
            cardDescription = CardFormatter.formatCardSummary(itemView.context, item.userCard),
            cardType = item.userCard.cardType,
            cardTitle = CardFormatter.formatCardTitle(itemView.context, item.userCard),
        )
        cardItemView.bindCard(cardModel)
    }

    /**
     * Unavailable cards show a lock and every other card shows as unselected, because this holder
     * never marks a selection.
     */
    private fun resolveState(item: CardListAdapter.Item.CardItem): CardItemView.AccessoryType {
        if (!item.userCard.isAvailable) {
            return CardItemView.AccessoryType.Locked
        }
        return CardItemView.AccessoryType.Unselected
    }

}
