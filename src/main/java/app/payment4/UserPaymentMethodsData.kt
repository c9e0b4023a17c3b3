/*
 * Holds a user's saved cards and SBP tokens as two separate lists.
 */
package app.payment4

data class UserPaymentMethodsData(
    val cards: List<UserCard>,
    val sbpTokenData: List<UserSbpToken>,
)
