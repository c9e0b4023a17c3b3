/*
 * Id of the card that the user chose as the one to pay with.
 */
package app.payment4

import app.payments2.CardId

@JvmInline
value class PaymentTokenId(val value: String) {
    companion object {
        fun of(cardId: CardId): PaymentTokenId = PaymentTokenId(cardId.value)
    }
}
