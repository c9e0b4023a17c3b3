/*
 * The payment step's contact form component (the phone or email that the payment requires): it
 * makes the form's view model.
 */
package billing

import viewmodel.ViewModelArgs

internal fun interface BillingContactComponent {
    fun viewModelArgs(): ViewModelArgs

    fun interface Builder {
        fun build(): BillingContactComponent
    }
}
