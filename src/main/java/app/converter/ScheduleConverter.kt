/*
 * Turns a split plans response into SplitPlans. Each plan's payments get a parsed status and date,
 * its totals become an annotation, and its month span is measured from the first payment to the
 * last. An empty default plan id leaves the default constructor null.
 */
package app.converter

import app.split.OrderItemStatus
import app.split.SplitPlan
import app.split.SplitPlanAnnotation
import app.split.SplitPlanConstructor
import app.split.SplitPlanPayment
import app.split.SplitPlans
import app.split2.SplitPlansResponseDto
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class ScheduleConverter {

    /**
     * The pattern has no zone, so the text is read in the device's default time zone. Text that
     * doesn't fit the pattern throws ParseException out of convert.
     */
    private fun parseDate(date: String): Date {
        val dataFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        return dataFormat.parse(date)
    }

    /**
     * Matching is case-sensitive, and an unknown status such as "Paid" is treated as FAILED.
     */
    private fun parseStatus(value: String) : OrderItemStatus {
        return when (value) {
            "expected" -> OrderItemStatus.EXPECTED
            "coming" -> OrderItemStatus.COMING
            "failed" -> OrderItemStatus.FAILED
            "canceled" -> OrderItemStatus.CANCELED
            "paid" -> OrderItemStatus.PAID
            else -> OrderItemStatus.FAILED
        }
    }

    // Months are approximated as 30 days; a non-empty plan spans at least one month.
    private fun countMonths(payments: List<SplitPlanPayment>) : Int {
        val firstPayment = payments.firstOrNull() ?: return 0

        val firstDate = firstPayment.datetime
        val lastDate = payments.last().datetime
        // abs makes the order of the two ends irrelevant, and only the first and last payments
        // count. For example, 75 days apart gives 75 / 30 = 2.5, truncated to 2, plus 1 gives 3.
        val diff = abs(lastDate.time - firstDate.time)

        return ( TimeUnit.MILLISECONDS.toDays(diff).toInt().toFloat() / 30 ).toInt() + 1
    }

    fun convert(from : SplitPlansResponseDto) : SplitPlans {

        val default = if(from.defaultPlanId.isEmpty()) null else SplitPlanConstructor(from.defaultPlanId)

        val splitPlans = from.plans.map { plan ->

            val payments = plan.payments.map { payment ->

                SplitPlanPayment(
                    status = parseStatus(payment.status),
                    amount = payment.amount,
                    datetime = parseDate(payment.dateTime)
                )
            }

            val annotation = SplitPlanAnnotation(
                loan = plan.annotation.loan,
                fee = plan.annotation.fee
            )

            // Every plan takes its first payment upfront and carries no promo, and its payments keep
            // the response's order, which decides what countMonths sees as first and last.
            SplitPlan(
                annotation = annotation,
                constructorSplit = SplitPlanConstructor(plan.constructorSplit),
                payments = payments,
                isFirstPayRequired = true,
                months = countMonths(payments),
                promoId = null
            )
        }

        return SplitPlans(
            defaultPlanConstructor = default,
            plans = splitPlans
        )
    }

}
