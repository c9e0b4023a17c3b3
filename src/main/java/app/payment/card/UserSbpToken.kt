/*
 * A list row for a user's SBP token, shaped like a UserCard but without cardInfo.
 */
package app.payment.card

data class UserSbpToken(
    val id: String,
    val logoUrl: String?,
    val bankName: String,
    val background: CardBackground?
) : ListItem
