/*
 * What the card input form's summary asks of its view model: open the split payment's terms.
 */
package payment.actions

interface ReturnVariantDelegate {
    fun onSplitPaymentChanged(isSplit: Boolean)

    fun openSummary(isSplit: Boolean) = onSplitPaymentChanged(isSplit)
}
