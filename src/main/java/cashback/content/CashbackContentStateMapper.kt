/*
 * Maps a limits row into a CashbackContentState: its points, the bank card's points, and this
 * month's points out of the monthly limit.
 */
package cashback.content

import cashback.CashbackItem

fun CashbackItem.toCashbackContentState(): CashbackContentState =
    CashbackContentState(
        amount = percent,
        yaBankAmount = plusPercent,
        cashbackLimitState = amount.let {
            // The let only copies progress and limit into the nested state; no value is changed on
            // the way.
            CashbackContentState.CashbackLimitState(progress = it.min, limit = it.max)
        },
    )
