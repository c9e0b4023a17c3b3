/*
 * Reads the current card count synchronously from the repository state; null means either no cards
 * or no list loaded yet, and zero appears only for a CardsData with an empty list.
 */
package app.paymentmethods

import app.cards.CardsRepository
import app.payment4.PaymentMethods

class CardsCountProvider(private val cardsRepository: CardsRepository) {

    fun getCardsCount(): Int? {
        return when (val cardsState = cardsRepository.state().value) {
            is PaymentMethods.CardsData -> cardsState.cards.size
            PaymentMethods.EmptyCards -> null
            PaymentMethods.LoadingCards -> null
        }
    }
}
