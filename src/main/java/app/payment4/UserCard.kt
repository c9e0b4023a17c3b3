/*
 * A saved card as the card list and the payment sheet show it: its ids, network, last digits,
 * issuer and its logo, and whether the merchant's settings let this order be paid with it.
 */
package app.payment4

import app.payments2.CardId
import app.payments2.TrustCardId

data class UserCard(
    val id: CardId,
    val trustCardId: TrustCardId?,
    val brand: CardBrand,
    val number: String,
    val issuer: String,
    val bankLogo: BankLogo?,
    override val isAvailable: Boolean,
    val allowedAuthMethods: List<AuthMethod>,
) : PaymentItem {
    val network: CardBrand
        get() = brand

    /** The network's name, as the card's title says it. */
    val paymentSystem: String
        get() = brand.name
}
