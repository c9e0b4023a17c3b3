/*
 * Holds one cashback entry: two integer amounts plus a nested progress-and-limit pair.
 */
package cashback.content

data class CashbackContentState(
    val amount: Int,
    val yaBankAmount: Int,
    val cashbackLimitState: CashbackLimitState,
) {
    data class CashbackLimitState(
        val progress: Int,
        val limit: Int,
    )
}
