/*
 * What the flow's graph gives the add-card flow's later screens: the component of the current card
 * binding.
 */
package app.flow

import app.cardbindingflow.CardBindingFlowComponent

interface FlowDependencies {
    fun cardBindingFlowComponentFactory(): CardBindingFlowComponent.Factory
}
