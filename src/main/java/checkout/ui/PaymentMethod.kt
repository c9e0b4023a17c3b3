/*
 * A closed set of payment choices: a saved card or SBP token by id, a new card, or unspecified.
 */
package checkout.ui

import payment.SbpToken.TokenId
import payment.UserCard.CardId

sealed interface PaymentMethod {

    data class Card(val cardId: CardId) : PaymentMethod

    object NewCard : PaymentMethod

    object Unspecified : PaymentMethod

    data class Sbp(val tokenId: TokenId) : PaymentMethod
}
