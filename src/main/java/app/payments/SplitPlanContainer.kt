/*
 * Groups a root plan with its nested plans, and PlansState lists the root first.
 */
package app.payments

public data class SplitPlanContainer(
    public val rootSplitPlan: SplitPlan,
    public val nestedPlans: List<SplitPlan> = emptyList()
)
