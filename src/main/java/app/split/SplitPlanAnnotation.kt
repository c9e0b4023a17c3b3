/*
 * Pairs a loan amount with its fee, with value equality over both amounts.
 */
package app.split

import com.yandex.pay.inapps.core.finances.FinancialAmount

class SplitPlanAnnotation(
    val loan: FinancialAmount,
    val fee: FinancialAmount
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SplitPlanAnnotation) return false
        if (loan != other.loan) return false
        if (fee != other.fee) return false

        return true
    }

    /**
     * Weights loan by 31 before adding fee, so swapping the two amounts usually changes the hash.
     */
    override fun hashCode(): Int = 31 * loan.hashCode() + fee.hashCode()

    override fun toString(): String = "SplitPlanAnnotation(loan=$loan, fee=$fee)"
}
