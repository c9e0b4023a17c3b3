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
        val cardId = from.card.cardId
        // isAvailable is true only when the card's id is found in enabledCards, so an id missing
        // from the set, or an empty set, gives false.
        return UserCard(
            id = cardId,
            trustCardId = from.card.trustCardId,
            brand = from.card.cardBrand,
            number = from.card.last4,
            issuer = from.card.issuerBank,
            bankLogo = from.bankLogo,
            isAvailable = from.enabledCards.contains(cardId),
            allowedAuthMethods = from.card.allowedAuthMethods,
        )
    }

    data class Param(
        val card: Order,
        val enabledCards: Set<CardId>,
        val bankLogo: BankLogo?
    )
}
