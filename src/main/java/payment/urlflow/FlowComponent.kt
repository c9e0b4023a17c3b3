/*
 * The payment graph's screens' view models: the payment sheet's, the payment run's that takes Pay
 * on and the billing e-mail screen's. One lives as long as the payment graph's
 * back stack entry.
 */
package payment.urlflow

import viewmodel.ViewModelArgs

internal interface FlowComponent {
    fun paymentSheetViewModelArgs(): ViewModelArgs

    fun paymentFlowViewModelArgs(): ViewModelArgs

    fun signInStoreFactory(): ViewModelArgs

    fun interface Factory {
        fun create(): FlowComponent
    }
}
