/*
 * The payment graph's component: what the screens of the payment run find on the payment graph's
 * back stack entry, so that they share one payment run.
 */
package payment.urlflow

import viewmodel.ViewModelArgs

internal interface FlowComponent {
    /** The payment run's view model, shared by the screens of the payment graph. */
    fun paymentFlowViewModelArgs(): ViewModelArgs

    /** The failure result screen's view model (its data comes in the screen's arguments). */
    fun paymentResultFailViewModelFactory(): ViewModelArgs

    fun interface Factory {
        fun create(): FlowComponent
    }
}
