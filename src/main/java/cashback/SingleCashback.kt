/*
 * Bundles a nullable cashback value with a MerchantInfo in one immutable data record.
 */
package cashback

data class SingleCashback(
    val cashback: Cashback2?,
    val isPlusUser: MerchantInfo
)
