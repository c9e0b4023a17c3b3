/*
 * The card input flow's component: the card input screen's view model and the view model that
 * binds the card it takes, both over one binding.
 */
package components

import viewmodel.ViewModelArgs

interface CardInputComponent {
    fun returnVariantViewModelFactory(): ViewModelArgs

    fun cardBindingViewModelFactory(): ViewModelArgs

    fun interface Builder {
        fun build(): CardInputComponent
    }
}
