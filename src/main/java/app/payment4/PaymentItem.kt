/*
 * Sealed parent of UserCard and UserSbpToken, so when-branches over them are exhaustive.
 */
package app.payment4

// Payment item abstraction
sealed interface PaymentItem {
    // SBP tokens are never available; a card (UserCard) carries its own isAvailable
    val isAvailable: Boolean
        get() = false

    @JvmInline
    value class Id(val value: String)
}
