/*
 * A saved SBP token as the payment form shows it: id, bank logo and bank name.
 */
package paymentinfo

data class SbpInfo(
    val id: Id,
    val bankInfo: BankInfo?,
    val bankName: String,
    val letter: String?,
) : PaymentInfo {
    data class Id(val id: String)

    data class BankInfo(val logoImage: String?)
}
