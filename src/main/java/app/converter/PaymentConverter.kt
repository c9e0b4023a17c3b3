/*
 * Turns a UserCardDto into an Order, handing auth methods and the YaBank block to injected
 * converters and the card network to CardBrand.fromValue.
 */
package app.converter

import app.payment4.CardBrand
import app.payment4.Order
import network.models.UserCardDto

class PaymentConverter(
    private val authMethodConverter: CardTypeConverter,
    private val yaBankConverter: YaBankConverter
) {
    /**
     * mapNotNull drops every auth method the converter returns null for, so the list can be
     * shorter than the DTO's.
     */
    fun toPayment(from: UserCardDto): Order = Order(
        cardId = from.id,
        uid = from.uid,
        trustCardId = from.trustCardId,
        allowedAuthMethods = from.allowedAuthMethods
            .mapNotNull { authMethodConverter.convert(it) },
        issuerBank = from.issuerBank,
        cardBrand = CardBrand.fromValue(from.cardNetwork),
        last4 = from.last4Digits,
        yaBank = yaBankConverter.convert(from.yaBank)
    )
}
