/*
 * A saved card as the payment form offers it: the card and the cashback it earns.
 */
package paymentoption

import app.payment4.UserCard

data class PaymentOption(
    val instrument: UserCard,
    val price: PriceInfo,
)
