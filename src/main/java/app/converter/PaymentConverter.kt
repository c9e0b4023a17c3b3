/*
 * Turns a UserCardDto into an Order, handing auth methods and the YaBank block to injected
 * converters and the card network to CardBrand.fromValue.
 */
package app.converter

import app.payment4.CardBrand
import app.payment4.Order
import network.models.UserCardDto

class PaymentConverter(
    private val authMethodConverter: AuthMethodConverter,
    private val yaBankConverter: YaBankConverter
) {
    /**
     * mapNotNull drops every auth method the converter returns null for, so the list can be
     * shorter than the DTO's.
     */
    fun toPayment(from: UserCardDto): Order = Order(
        cardId = from.getCardId(),
        uid = from.getUid(),
        trustCardId = from.getTrustCardId(),
        allowedAuthMethods = from.getAllowedAuthMethods()
            .mapNotNull { authMethodConverter.convert(it) },
        issuerBank = from.getIssuerBank(),
        cardBrand = CardBrand.fromValue(from.getCardNetwork()),
        last4 = from.getLast4Digits(),
        yaBank = yaBankConverter.convert(from.getYaBank())
    )
}
