/*
 * Builds the two view models a card entry screen in a payment flow needs, from a card component
 * cached on the card input flow's back stack entry. The input view model is held by this fragment,
 * while the card binding view model is stored on the flow's back stack entry, so other
 * destinations in that graph can share it. Each factory uses plain or saved-state creation
 * depending on which ViewModelArgs variant the component returns. New payment cards go to the
 * binding view model, and every router resolves to the input view model.
 */
package com.yandex.pay.inapps.base.presentation.features.payment.cardinputflow.continuousvariant.cardinput

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.analytics.ScreenComponent
import components.CardInputComponent as CardComponent
import payment.actions.CardInputDelegate
import payment.actions.CardInputFlowDelegate
import payment.actions.ReturnVariantDelegate
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import holder.ComponentHolder
import app.payment4.PaymentCard
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs
import app.cardinput.CardBindingViewModel
import card.input.CardInputViewModel
import payment.cardinput.PaymentCardInputFragment
import payment.cardinput.PaymentPartViewModel
import resources.NavGraphIds

/**
 * Both view models are created lazily on first access, and that access must happen while the
 * cardInputFlow graph is on the back stack, because getBackStackEntry throws if the graph is
 * missing.
 */
internal class CardInputFragment : PaymentCardInputFragment() {

    // Scoped to this fragment; the factory comes from the card component of the card input flow graph.
    private val inputViewModel: CardInputViewModel by viewModels(
        factoryProducer = {
            val component: CardComponent by componentLazy(
                findNavController().getBackStackEntry(NavGraphIds.cardInputFlow)
            ) {
                (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as ScreenComponent)
                    .cardInputComponentBuilder()
                    .build()
            }
            val viewModelArgs: ViewModelArgs = component.cardInputViewModelFactory()
            SavedStateViewModelFactory(
                this,
                arguments,
                findNavController().currentBackStackEntry?.savedStateHandle
            ) { savedStateHandle ->
                when (viewModelArgs) {
                    is ViewModelArgs.StoreFactory -> viewModelArgs.create()
                    is ViewModelArgs.ScreenDependencies -> viewModelArgs.create(savedStateHandle)
                }
            }
        }
    )

    // Shared across the card input flow: stored in the flow graph's back stack entry.
    private val cardViewModel: CardBindingViewModel by viewModels(
        ownerProducer = { findNavController().getBackStackEntry(NavGraphIds.cardInputFlow) },
        factoryProducer = {
            val component: CardComponent by componentLazy(
                findNavController().getBackStackEntry(NavGraphIds.cardInputFlow)
            ) {
                (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as ScreenComponent)
                    .cardInputComponentBuilder()
                    .build()
            }
            val viewModelArgs: ViewModelArgs = component.cardBindingViewModelFactory()
            SavedStateViewModelFactory(
                findNavController().getBackStackEntry(NavGraphIds.cardInputFlow),
                arguments,
                findNavController().currentBackStackEntry?.savedStateHandle
            ) { savedStateHandle ->
                when (viewModelArgs) {
                    is ViewModelArgs.StoreFactory -> viewModelArgs.create()
                    is ViewModelArgs.ScreenDependencies -> viewModelArgs.create(savedStateHandle)
                }
            }
        }
    )

    override fun showPaymentState(newCard: PaymentCard) {
        // The card goes to the flow-scoped view model rather than the input one, so it lives in
        // the flow entry's store and is not cleared along with this fragment's own view models.
        cardViewModel.bindCard(newCard)
    }

    /**
     * The router getters below all go through this method, so they share one instance.
     */
    override val viewModel: CardInputViewModel get() = inputViewModel

    /**
     * One CardInputViewModel acts as all four delegates, so any replacement must implement every
     * one of them.
     */
    override val cardInputRouter: CardInputDelegate get() = viewModel

    override val plusPointsRouter: CardInputFlowDelegate get() = viewModel

    override val summaryRouter: ReturnVariantDelegate get() = viewModel

    /**
     * Because this is the same instance the routers use, payment part state and navigation
     * callbacks reach one view model.
     */
    fun getPaymentPartViewModel(): PaymentPartViewModel = viewModel
}
