/*
 * A closed set of payment choices: a saved card or SBP token by id, a new card, or unspecified.
 */
package checkout.ui

import app.payments2.CardId
import app.payments2.SbpTokenId

sealed interface PaymentMethod {

    data class Card(val cardId: CardId) : PaymentMethod

    object NewCard : PaymentMethod

    object Unspecified : PaymentMethod

    data class Sbp(val tokenId: SbpTokenId) : PaymentMethod

}
