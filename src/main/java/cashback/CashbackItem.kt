/*
 * One row of the cashback limits screen: the points that paying with the chosen method earns, the
 * points earned this month out of the monthly limit, the kind of cashback, the points that the
 * bank's card would earn, and what is known of the user's subscription.
 */
package cashback

data class CashbackItem(
    val percent: Int,
    val amount: CashbackRange,
    val kind: CashbackKind,
    val plusPercent: Int,
    val isPlus: Boolean,
    val trialAccepted: Boolean?,
)

/** Points earned this month ([min]) out of the monthly limit ([max]). */
data class CashbackRange(val min: Int, val max: Int)

enum class CashbackKind {
    PAY,
}
