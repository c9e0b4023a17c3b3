/*
 * Records the trial toggle as a nullable Boolean, so it holds true, false or null.
 */
package checkout.ui

internal data class PlusTrial(
    val isToggleAccepted: Boolean?
)
