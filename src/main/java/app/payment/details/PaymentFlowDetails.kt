/*
 * Records which payment flows are offered: card and two SBP flows as flags, and split as a state.
 */
package app.payment.details

import app.split.SplitPlans

data class PaymentFlowDetails(
    val split: SplitState,
    val card: Boolean,
    val sbp: Boolean,
    val newSbp: Boolean,
) {
    /**
     * Only Available carries data, the split plans.
     */
    sealed interface SplitState {
        object Unavailable : SplitState
        object Disabled : SplitState
        object Loading : SplitState
        data class Available(val splitPlans: SplitPlans) : SplitState
    }
}
