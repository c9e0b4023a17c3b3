/*
 * Anything that names the split plan it stands for by the plan's id.
 */
package app.common

interface SplitPlanIdProvider {
    val id: String
}
