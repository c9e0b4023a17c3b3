/*
 * Pulls the split plans out of a split state, giving null for every state except Available.
 */
package app.payment.details

import app.payment.details.PaymentFlowDetails.SplitState
import app.split.SplitPlans

fun SplitState.getAvailableSplitPlans(): SplitPlans? = when (this) {
    SplitState.Unavailable -> null
    SplitState.Disabled -> null
    SplitState.Loading -> null
    is SplitState.Available -> splitPlans
}
