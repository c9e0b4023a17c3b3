/*
 * Sealed parent of UserCard and UserSbpToken, so when-branches over them are exhaustive.
 */
package app.payment4

// Payment item abstraction
sealed interface PaymentItem {
    // Only a card with a valid order total is available; SBP tokens never are
    val isAvailable: Boolean
        get() = this is UserCard && orderTotal?.isValid == true

    @JvmInline
    value class Id(val value: String)
}
