/*
 * Events of a card binding's check and of its 3-D Secure page.
 */
package app.payment4

import app.payments2.CardId
import app.payments2.CardKey

sealed interface PaymentEvent {
    object Idle : PaymentEvent
    object Loading : PaymentEvent

    /** The vault bound the card under [cardKey]. */
    data class Success(val cardKey: CardKey) : PaymentEvent

    /** The bank asks for 3-D Secure at [redirectUrl]. */
    data class Failure(val redirectUrl: String, val errors: List<String>) : PaymentEvent

    /** The 3-D Secure page is done; the check goes on. */
    object Finished : PaymentEvent
    object Cancel : PaymentEvent
    object Timeout : PaymentEvent
    object NotFound : PaymentEvent

    /** The user stepped back from, or closed, the 3-D Secure page. */
    object Back : PaymentEvent
    object Close : PaymentEvent

    /** The bound card, shown once binding is done. */
    data class CardSelected(val cardId: CardId, val cardName: String) : PaymentEvent
}
