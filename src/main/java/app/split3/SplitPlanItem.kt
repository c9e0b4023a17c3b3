/*
 * One plan as a row of the split plans list, matched across lists by the plan's id.
 */
package app.split3

import app.payments.SplitPlan

data class SplitPlanItem(private val plan: SplitPlan) : SplitPlanItemBase() {
    override val id: String get() = plan.id

    override fun getSplitPlans(): SplitPlan = plan
}
