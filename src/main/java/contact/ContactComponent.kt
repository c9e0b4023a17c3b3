/*
 * The contact form's component (add, edit or remove a contact): it makes the form's view model.
 */
package contact

import viewmodel.ViewModelArgs

internal fun interface ContactComponent {
    fun viewModelArgs(): ViewModelArgs

    fun interface Factory {
        fun create(): ContactComponent
    }
}
