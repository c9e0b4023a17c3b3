/*
 * Maps a CashbackInfo one-to-one into a CashbackContentState, renaming bankAmount to yaBankAmount.
 */
package cashback.content

import cashback.CashbackInfo

fun CashbackInfo.toCashbackContentState(): CashbackContentState =
    CashbackContentState(
        amount = amount,
        yaBankAmount = bankAmount,
        cashbackLimitState = cashbackLimit.let {
            // The let only copies progress and limit into the nested state; no value is changed on
            // the way.
            CashbackContentState.CashbackLimitState(progress = it.progress, limit = it.limit)
        },
    )
