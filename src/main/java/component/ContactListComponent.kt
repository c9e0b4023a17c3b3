/*
 * The billing contact list screen's component: it makes the screen's view model.
 */
package component

import viewmodel.ViewModelArgs

internal fun interface ContactListComponent {
    fun viewModelFactory(): ViewModelArgs

    fun interface Factory {
        fun create(): ContactListComponent
    }
}
