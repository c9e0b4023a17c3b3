/*
 * The saved cards screen's component: it makes the screen's view model.
 */
package screens

import viewmodel.ViewModelArgs

internal fun interface CardListComponent {
    fun viewModelFactory(): ViewModelArgs

    fun interface Builder {
        fun build(): CardListComponent
    }
}
