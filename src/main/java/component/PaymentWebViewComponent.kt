/*
 * The payment web page screen's component: what its view model is built from.
 */
package component

import viewmodel.ViewModelArgs

fun interface PaymentWebViewComponent {
    fun viewModelFactory(): ViewModelArgs

    fun interface Factory {
        fun create(): PaymentWebViewComponent
    }
}
