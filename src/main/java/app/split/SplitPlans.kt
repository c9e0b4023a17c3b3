/*
 * Groups the available plans with an optional default constructor, which has the same type as each
 * plan's constructorSplit, so the two compare by name.
 */
package app.split

class SplitPlans(
    val defaultPlanConstructor: SplitPlanConstructor?,
    val plans: List<SplitPlan>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SplitPlans) return false
        if (defaultPlanConstructor != other.defaultPlanConstructor) return false
        if (plans != other.plans) return false

        return true
    }

    override fun hashCode(): Int {
        // A null default contributes 0, which matches equals treating two null defaults as equal.
        var result = defaultPlanConstructor?.hashCode() ?: 0
        result = 31 * result + plans.hashCode()
        return result
    }

    override fun toString(): String =
        "SplitPlans(" +
            "defaultPlanConstructor=$defaultPlanConstructor, " +
            "plans=$plans" +
            ")"
}
