/*
 * The cart screen's component: what its view model is built from.
 */
package feature

import viewmodel.ViewModelArgs

interface CheckoutComponent {
    val dependencies: ViewModelArgs

    fun interface Factory {
        fun create(): CheckoutComponent
    }
}
