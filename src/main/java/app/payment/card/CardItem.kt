/*
 * Models the card rows a list can show; because the interface is sealed, a when over CardItem
 * covers PayCard and UserCard with no else branch.
 */
package app.payment.card

sealed interface CardItem : ListItem {
    val id: String

    data class PayCard(
        override val id: String,
        val cardInfo: String,
        val background: CardBackground
    ) : CardItem

    data class UserCard(
        override val id: String,
        val logoUrl: String?,
        val cardInfo: String,
        val bankName: String,
        val background: CardBackground?
    ) : CardItem
}
