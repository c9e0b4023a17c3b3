/*
 * Rows of the cashback limits list: the header, the offer of the subscription for users without
 * it, one row per limit, the footer, and the button that opens the points page.
 */
package app.ui.delegates

import cashback.content.CashbackContentState
import cashback.content.CashbackListContentState.CashbackListStatus
import cashback.content.UserContentState

internal object CashbackHeader

internal object CashbackFooter

internal data class CashbackSummaryItem(
    val accepted: Boolean,
    val notAccepted: Boolean,
    val formattedPrice: String,
)

internal class CashbackLimitItem(
    private val info: CashbackContentState,
    private val userState: UserContentState,
    private val state: CashbackListStatus,
) {
    fun info(): CashbackContentState = info

    fun state(): CashbackListStatus = state
}

internal class CashbackButtonItem(private val action: () -> Unit) {
    fun action(): () -> Unit = action
}
