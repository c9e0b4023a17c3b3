/*
 * One installment of a split plan, with its status, amount and timestamp, and whether the amount
 * was increased.
 */
package app.payments

import com.yandex.pay.inapps.core.finances.FinancialAmount
import java.util.Date

public data class SplitPayment(
    public val status: PaymentStatus,
    public val amount: FinancialAmount,
    public val datetime: Date,
    public val isIncreased: Boolean
)
