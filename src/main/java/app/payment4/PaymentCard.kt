/*
 * A new card as the user typed it: number without spaces, expiry month and year, security code.
 */
package app.payment4

data class PaymentCard(
    val cardNumber: String,
    val expirationMonth: String,
    val expirationYear: String,
    val cvc: String,
    val holder: String? = null,
) {
    /** "MM/YY", as the card vault reads it. */
    val expirationDate: String
        get() = "${expirationMonth.padStart(2, '0')}/${expirationYear.takeLast(2).padStart(2, '0')}"
}
