/*
 * Gives an item's order total: a card's own, null for tokens.
 */
package app.payment4

fun PaymentItem.orderTotalOrNull() = when (this) {
    is UserCard -> orderTotal
    is UserSbpToken -> null
}
