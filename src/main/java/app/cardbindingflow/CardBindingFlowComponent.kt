/*
 * The screens that follow a card's binding in the add-card flow: the bank's 3-D Secure page and the
 * loading screen, with the flow's binding. One is made per card binding flow.
 */
package app.cardbindingflow

import viewmodel.ViewModelArgs

interface CardBindingFlowComponent {
    fun cardBindingViewModelFactory(): ViewModelArgs

    fun userProfileStoreFactory(): ViewModelArgs

    fun interface Factory {
        fun create(): CardBindingFlowComponent
    }
}
