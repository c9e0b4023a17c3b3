/*
 * The user's payment methods at one moment: saved cards, SBP tokens, the default item and the
 * method that the default selects.
 */
package app.payment4

import checkout.ui.PaymentMethod

data class PaymentState(
    val cards: Set<UserCard>,
    val sbpTokenIds: Set<UserSbpToken>,
    val defaultPaymentItem: PaymentItem?,
    val selectedPaymentMethod: PaymentMethod,
)
