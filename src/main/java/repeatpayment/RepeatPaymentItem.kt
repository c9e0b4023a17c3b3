/*
 * The row that offers to pay again after a failed payment: its title, subtitle and icon, each left
 * to the default when null.
 */
package repeatpayment

data class RepeatPaymentItem(
    val titleRes: Int?,
    val subtitleRes: Int?,
    val iconRes: Int?,
)
