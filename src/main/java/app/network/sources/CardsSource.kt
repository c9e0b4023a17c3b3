/*
 * Fetches the user's payment methods with a default CardsRequest and splits them into converted
 * cards and SBP tokens mapped to Card. Both lists are returned together as UserPaymentMethodsData.
 */
package app.network.sources

import app.contacts2.CardsRequest
import app.converter.PaymentConverter
import app.coroutines.CoroutineDispatchers
import app.network2.PaymentApi
import app.payment4.Card
import app.payment4.UserPaymentMethodsData
import app.usecase3.UnitUseCase
import network.models.CardDto
import network.models.UserPaymentMethods

internal class CardsSource(
    dispatchers: CoroutineDispatchers,
    private val cardsConverter: PaymentConverter,
    private val api: PaymentApi
) : UnitUseCase<UserPaymentMethods, UserPaymentMethodsData>(dispatchers) {

    override fun parseResult(input: UserPaymentMethods): UserPaymentMethodsData {
        return convertCards(input)
    }

    override suspend fun doWorkInternal(): Result<UserPaymentMethods> {
        return api.getCards(CardsRequest())
    }

    protected fun convertCards(response: UserPaymentMethods): UserPaymentMethodsData {
        val cardsList = response.cards.map {
            cardsConverter.toPayment(it)
        }

        // SBP tokens bypass the payment converter and go through toCard.
        val sbpList = response.sbpTokens.map {
            toCard(it)
        }
        return UserPaymentMethodsData(cardsList, sbpList)
    }

    private fun toCard(card: CardDto): Card {
        // Each field is read from the DTO's accessors, and scheme is always null for tokens mapped
        // here.
        return Card(
            type = Card.Type.of(card.type()),
            last4 = card.last4(),
            network = Card.Network.of(card.network()),
            expiration = card.expiration(),
            issuerBank = card.issuerBank(),
            id = card.cardId(),
            scheme = null
        )
    }
}
