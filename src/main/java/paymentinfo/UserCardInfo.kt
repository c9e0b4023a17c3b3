/*
 * A saved card as the payment form shows it: id, issuer, title, payment system and number.
 */
package paymentinfo

data class UserCardInfo(
    val id: Id,
    val issuer: Issuer?,
    val title: String,
    val type: String,
    val number: String,
    val cardOptions: CardOptions,
) : PaymentInfo {
    data class Id(val id: String)

    data class Issuer(val name: String)
}
