/*
 * The card input flow's component: the card input screens' view models (the return and the
 * continuous variant) and the view model that binds the card they take, all over one binding.
 */
package components

import viewmodel.ViewModelArgs

interface CardInputComponent {
    fun returnVariantViewModelFactory(): ViewModelArgs

    fun cardInputViewModelFactory(): ViewModelArgs

    fun cardBindingViewModelFactory(): ViewModelArgs

    fun interface Builder {
        fun build(): CardInputComponent
    }
}
