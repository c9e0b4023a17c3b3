/*
 * Binds a card list entry to its item view. A click reports the entry's user card, and the
 * formatted title, summary, brand description and accessory state are packed into one card model.
 */
package adapter.holders

import androidx.recyclerview.widget.RecyclerView
import app.card.format.CardFormatter
import cards.CardListAdapter
import app.payment4.UserCard
import com.yandex.pay.inapps.base.presentation.views.card.CardItemView
import strings.CoreStrings

internal class CardViewHolder(private val cardItemView: CardItemView) : RecyclerView.ViewHolder(cardItemView) {

    fun bind(
        item: CardListAdapter.CardListItem.Card,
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
        val cardModel = CardItemView.Card(
            accessoryType = state,
            accessibilityDescription = itemView.context.getString(
                CoreStrings.Brand,
                CardFormatter.getCardBrandName(itemView.context, item.userCard.network)
            ),
            maskedCard = CardFormatter.formatCardSummary(itemView.context, item.userCard),
            bankLogo = item.userCard.bankLogo,
            name = CardFormatter.formatCardTitle(itemView.context, item.userCard),
        )
        cardItemView.bindCard(cardModel)
    }

    /**
     * Unavailable cards show a lock and every other card shows as unselected, because this holder
     * never marks a selection.
     */
    private fun resolveState(item: CardListAdapter.CardListItem.Card): CardItemView.AccessoryType {
        if (!item.userCard.isAvailable) {
            return CardItemView.AccessoryType.Locked
        }
        return CardItemView.AccessoryType.Unselected
    }

}
