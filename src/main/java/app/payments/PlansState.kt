/*
 * Holds the plan containers and which constructor is selected. Lookups flatten every container
 * into its root plan followed by its nested plans.
 */
package app.payments

public data class PlansState(
    public val selectedConstructor: ConstructorId?,
    public val planContainers: List<SplitPlanContainer>
) {
    public fun getAllSplitPlans(): List<SplitPlan> {
        return planContainers.map { splitPlanContainer ->
            listOf(splitPlanContainer.rootSplitPlan) + splitPlanContainer.nestedPlans
        }.flatten()
    }

    public fun findSelectedPlan(): SplitPlan? {
        // Returns the first plan whose constructorId matches, or null when nothing is selected or
        // no plan matches.
        return getAllSplitPlans().find { it.constructorId == selectedConstructor }
    }
}
