/*
 * What the screens that the flow opens over its routes take from the flow's graph: the factories
 * of their own components. The graph implements it, and the screens find it on their activity.
 */
package app.analytics

import billing.BillingContactComponent
import component.AddCardComponent
import component.ContactListComponent
import components.CardInputComponent
import contact.ContactComponent
import nfc.ui.NfcViewModel
import screens.CardListComponent

internal interface ScreenComponent {
    fun contactListComponentFactory(): ContactListComponent.Factory

    fun contactComponentFactory(): ContactComponent.Factory

    fun billingContactComponentBuilder(): BillingContactComponent.Builder

    fun cardListComponentBuilder(): CardListComponent.Builder

    val addCardComponent: AddCardComponent.Factory

    fun cardInputComponentBuilder(): CardInputComponent.Builder

    fun nfcDependencies(): NfcViewModel.NfcDependencies
}
