/*
 * What the payment form's split switch asks of its presenter: the switch was turned on or off.
 */
package delegates

interface CardInputFlowDelegate {
    fun logSplitToggled(isNewState: Boolean)
}
