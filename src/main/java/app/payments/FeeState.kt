/*
 * Whether a split plan costs a fee on top of the order: none, or the fee's amount.
 */
package app.payments

import com.yandex.pay.inapps.core.finances.FinancialAmount

public sealed interface FeeState {
    public object NoFee : FeeState

    public data class Fee(public val amount: FinancialAmount) : FeeState
}
