/*
 * What supplying a new card's data for a purchase needs: the purchase token that the transaction
 * asked for the card under, the card vault's tokens of the card's data and of its CVN, whether the
 * card is to be saved, and who pays (OAuth token, uid) for which service.
 */
package app.payment.mapper

import app.trust.models.ServiceToken

data class CardRequestParams(
    val purchaseToken: String,
    val cardData: CardData,
    val isBindCard: Boolean,
    val oauthToken: String,
    val serviceToken: ServiceToken,
    val uid: String,
) {
    /** The card vault's tokens: one of the number and expiry, one of the CVN. */
    data class CardData(val dataToken: String, val cvnToken: String)
}
