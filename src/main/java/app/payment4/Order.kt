/*
 * A user's saved card as the payment API gives it: its ids, issuer, network, last digits, the ways
 * it may be authorised and the issuer bank's own flags.
 */
package app.payment4

import app.payments2.CardId
import app.payments2.TrustCardId
import app.uid.Uid

data class Order(
    val cardId: CardId,
    val uid: Uid,
    val trustCardId: TrustCardId?,
    val allowedAuthMethods: List<AuthMethod>,
    val issuerBank: String,
    val cardBrand: CardBrand,
    val last4: String,
    val yaBank: YaBank?,
) {
    data class YaBank(
        val isYaBank: Boolean,
        val isSplit: Boolean,
        val isPlus: Boolean,
        val isOwner: Boolean,
        val isPro: Boolean,
    )
}
