/*
 * Describes a saved SBP bank token, a payment item that is never available.
 */
package app.payment4

data class UserSbpToken(
    val id: Id,
    val name: String,
    val memberId: MemberId,
    val bankName: BankName,
    val issuerBank: String,
    val bankLogo: BankLogo?,
) : PaymentItem {

    @JvmInline
    value class Id(val value: String)
    @JvmInline
    value class MemberId(val memberId: String)

    /**
     * Bank name kept in English and Russian.
     */
    data class BankName(
        val en: String,
        val ru: String,
    )
}
