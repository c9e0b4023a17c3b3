/*
 * The payment graph's screens' view models: the payment sheet's, the payment run's that takes Pay
 * on and the billing e-mail screen's. One lives as long as the payment graph's
 * back stack entry.
 */
package payment.urlflow

import viewmodel.ViewModelArgs

internal interface FlowComponent {
    fun paymentSheetViewModelArgs(): ViewModelArgs

    /** The payment run's view model, shared by the screens of the payment graph. */
    fun paymentFlowViewModelArgs(): ViewModelArgs

    /** The checkout presenter (the payment form's summary, split plan and button text), beside the sheet. */
    fun checkoutPresenterArgs(): ViewModelArgs

    fun signInStoreFactory(): ViewModelArgs

    /** The failure result screen's view model (its data comes in the screen's arguments). */
    fun paymentResultFailViewModelFactory(): ViewModelArgs

    /** The code (TFA) challenge's view model, over the run's state and its operations. */
    fun tfaCodeChallengeViewModelFactory(): ViewModelArgs

    /** The 3-D Secure step's view model, over the run's state. */
    fun confirm3DSViewModelFactory(): ViewModelArgs

    /** The run's loading screen's view model. */
    fun paymentLoadingViewModelFactory(): ViewModelArgs

    /** The success result screen's view model (its data comes in the screen's arguments). */
    fun paymentResultViewModelFactory(): ViewModelArgs
    /** The SBP bank picker's view model (the payment's QR link comes in the screen's arguments). */
    fun bankSelectionViewModelFactory(): ViewModelArgs

    /** The new card screen's view model (the transaction's purchase token comes in the screen's arguments). */
    fun newCardViewModelArgs(): ViewModelArgs

    fun interface Factory {
        fun create(): FlowComponent
    }
}
