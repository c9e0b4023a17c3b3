/*
 * Adds or replaces a user card in the cards repository, then makes that card the selected default
 * payment method. The work runs on the default dispatcher.
 */
package app.paymentmethods

import app.cards.CardsRepository
import app.coroutines.CoroutineDispatchers
import app.payment4.PaymentMethods
import app.payment4.UserCard
import app.usecase3.CoroutineUseCase
import payment2.DefaultUserPaymentMethodRepository
import payment2.PaymentOption

class AddPaymentMethodUseCase(
        dispatchers: CoroutineDispatchers,
        private val cardsRepository: CardsRepository,
        private val defaultUserPaymentMethodRepository: DefaultUserPaymentMethodRepository
) : CoroutineUseCase<UserCard, Unit>(dispatchers.default) {

    override suspend fun execute(params: UserCard) = updateCardList(params)

    /**
     * Drops any card with the same trustCardId and appends the new one, so a replaced card moves
     * to the end; for example, [B, A] plus a new B gives [A, B'].
     */
    private fun upsertCard(cards: List<UserCard>, card: UserCard) = cards
            .filterNot { it.trustCardId == card.trustCardId }
            .plus(card)

    protected suspend fun updateCardList(card: UserCard) {
        // An empty or still-loading state becomes a list that holds just this card.
        cardsRepository.update { cardsData ->
            PaymentMethods.CardsData(
                when (cardsData) {
                    is PaymentMethods.CardsData -> upsertCard(cardsData.cards, card)
                    is PaymentMethods.EmptyCards,
                    is PaymentMethods.LoadingCards -> listOf(card)
                }
            )
        }
        // The default method is set only after the cards update call returns.
        defaultUserPaymentMethodRepository.update { PaymentOption.Data(card) }
    }
}
