/*
 * Describes one scheduled payment by its status, amount and date, with value equality and a hash
 * built over those three fields.
 */
package app.split

import com.yandex.pay.inapps.core.finances.FinancialAmount
import java.util.Date

class SplitPlanPayment(
    val status: OrderItemStatus,
    val amount: FinancialAmount,
    val datetime: Date
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SplitPlanPayment) return false
        if (status != other.status) return false
        if (amount != other.amount) return false
        // Date equality compares the exact millisecond instant, so two payments on the same day at
        // different times are unequal.
        if (datetime != other.datetime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + datetime.hashCode()
        return result
    }

    override fun toString(): String =
        "SplitPlanPayment(status=$status, amount=$amount, datetime=$datetime)"
}
