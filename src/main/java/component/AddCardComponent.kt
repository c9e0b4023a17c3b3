/*
 * The add-card screen's component: the form's store (getDependencies) and the view model shared
 * over the card binding graph that binds the card (getParentDependencies).
 */
package component

import viewmodel.ViewModelArgs

internal interface AddCardComponent {
    fun getDependencies(): ViewModelArgs

    fun getParentDependencies(): ViewModelArgs

    fun interface Factory {
        fun create(): AddCardComponent
    }
}
