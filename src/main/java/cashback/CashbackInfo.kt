/*
 * The answer of the first cashback API, for one order: the points for the chosen payment, for the
 * bank's card and for SBP, the monthly limit, and what it says about the user.
 */
package cashback

data class CashbackInfo(
    val amount: String,
    val bankAmount: String,
    val sbpAmount: String,
    val limit: PaymentAmount?,
    val merchantInfo: MerchantInfo,
)
