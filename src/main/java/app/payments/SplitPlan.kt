/*
 * Describes one split plan and derives display values once, at construction: the next payment's
 * amount, whether a fee applies, and the span of the remaining payments. Both derived payment
 * values start from findNextPayment, so they always agree on which payment counts as next.
 */
package app.payments

import app.common.SplitPlanIdProvider
import com.yandex.pay.inapps.core.finances.FinancialAmount
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.roundToInt

public data class SplitPlan(
    public val constructorId: ConstructorId,
    public val fee: FinancialAmount,
    public val loan: FinancialAmount,
    public val payments: List<SplitPayment>,
    public val isFirstPayRequired: Boolean,
    public val paletteOverlay: PaymentParams? = null,
    public val termInMonths: Int,
    public val promoId: String?
) : SplitPlanIdProvider {
    public override val id: String = constructorId.value

    public val firstPaymentAmount: FinancialAmount? = findNextPayment()?.amount

    public val feeState: FeeState = when {
        fee == FinancialAmount.zero -> FeeState.NoFee

        else -> FeeState.Fee(fee)
    }

    public val interval: PaymentsInterval = calculateInterval()

    // Span between the next payment and the last one, in the coarsest unit that fits
    private fun calculateInterval(): PaymentsInterval {
        val nextPayment = findNextPayment()
        if (nextPayment == null) {
            return PaymentsInterval(0, PeriodUnit.DAYS)
        }
        // Cannot throw here, because a non-null next payment means the list is non-empty.
        val lastPayment = payments.last()
        val diff = abs(lastPayment.datetime.time - nextPayment.datetime.time)
        val days = TimeUnit.MILLISECONDS.toDays(diff).toInt()
        val weeks = days / 7f
        val months = days / 30f
        // Days are truncated. A span of 28 days gives months 0.93, so 1 month, and 45 days gives
        // 1.5, so 2 months. A span of 14 days gives 2 weeks, and 6 days gives weeks 0.86, so it
        // stays 6 days.
        return when {
            months > 0.9 -> PaymentsInterval(ceil(months).toInt(), PeriodUnit.MONTHS)
            weeks > 0.9 -> PaymentsInterval(weeks.roundToInt(), PeriodUnit.WEEKS)
            else -> PaymentsInterval(days, PeriodUnit.DAYS)
        }
    }

    /**
     * When the first payment is not required, index 1 is next, so fewer than two payments give
     * null.
     */
    private fun findNextPayment(): SplitPayment? {
        return if (isFirstPayRequired) {
            payments.firstOrNull()
        } else {
            if (payments.size <= 1) {
                null
            } else {
                payments[1]
            }
        }
    }
}
