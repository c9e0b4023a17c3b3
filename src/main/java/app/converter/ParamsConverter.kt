/*
 * Builds a UserCard from a Param that bundles an Order with the set of enabled card ids and an
 * optional bank logo.
 */
package app.converter

import app.payment4.BankLogo
import app.payment4.Order
import app.payment4.UserCard
import app.payments2.CardId

class ParamsConverter {

    fun convert(from: Param): UserCard {
        val cardNumber = from.card.cardNumber
        // isActive is true only when the card's number is found in enabledCards, so a number
        // missing from the set, or an empty set, gives false.
        return UserCard(
            cardNumber = cardNumber,
            description = from.card.description,
            imageUrl = from.card.imageUrl,
            isActive = from.enabledCards.contains(cardNumber),
            cardId = from.card.cardId,
            month = from.card.month,
            year = from.card.year,
            bindingId = from.card.bindingId,
            bankLogo = from.bankLogo,
            bankCountry = from.card.bankCountry
        )
    }

    data class Param(
        val card: Order,
        val enabledCards: Set<CardId>,
        val bankLogo: BankLogo?
    )
}
