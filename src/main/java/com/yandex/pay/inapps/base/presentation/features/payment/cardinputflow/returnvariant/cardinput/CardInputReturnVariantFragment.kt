/*
 * Runs the card input screen of the return-variant flow. Every routing and part role that the base
 * card input fragment asks for is handed to one view model, and each newly entered card goes to a
 * separate binding view model. Both view models resolve a card input component stored on the card
 * input flow graph's back stack entry, so the screen must sit inside that graph. The main view
 * model lives with this fragment, while the binding view model lives with the graph entry.
 */
package com.yandex.pay.inapps.base.presentation.features.payment.cardinputflow.returnvariant.cardinput

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.analytics.ScreenComponent as InAppsComponent
import app.payment4.PaymentCard
import components.CardInputComponent
import payment.actions.CardInputDelegate
import payment.actions.CardInputFlowDelegate
import payment.actions.ReturnVariantDelegate
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import holder.ComponentHolder
import resources.NavigationIds
import payment.cardinput.PaymentCardInputFragment
import payment.cardinput.PaymentPartViewModel
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs as ViewModelFactory
import app.cardinput.CardBindingViewModel
import app.cardinput.CardInputReturnVariantViewModel

internal class CardInputReturnVariantFragment : PaymentCardInputFragment() {

    // Both view models get their factories from the card input component kept on the flow graph's back stack entry.
    override val viewModel: CardInputReturnVariantViewModel by viewModels(
        factoryProducer = {
            val component: CardInputComponent by componentLazy(
                findNavController().getBackStackEntry(NavigationIds.cardInputFlowGraph)
            ) {
                (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as InAppsComponent)
                    .cardInputComponentBuilder()
                    .build()
            }
            val factory: ViewModelFactory = component.returnVariantViewModelFactory()
            SavedStateViewModelFactory(
                this,
                arguments,
                findNavController().currentBackStackEntry?.savedStateHandle,
            ) { savedStateHandle ->
                when (factory) {
                    is ViewModelFactory.StoreFactory -> factory.create()
                    is ViewModelFactory.ScreenDependencies -> factory.create(savedStateHandle)
                }
            }
        }
    )

    /**
     * Owning this view model by the graph's back stack entry keeps one instance for as long as
     * that entry exists, and other screens that scope to the same graph share it. The factory also
     * uses the graph entry as its owner, but the saved-state handle it passes still comes from the
     * current entry.
     */
    private val cardBindingViewModel: CardBindingViewModel by viewModels(
        ownerProducer = { findNavController().getBackStackEntry(NavigationIds.cardInputFlowGraph) },
        factoryProducer = {
            val component: CardInputComponent by componentLazy(
                findNavController().getBackStackEntry(NavigationIds.cardInputFlowGraph)
            ) {
                (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as InAppsComponent)
                    .cardInputComponentBuilder()
                    .build()
            }
            val factory: ViewModelFactory = component.cardBindingViewModelFactory()
            SavedStateViewModelFactory(
                findNavController().getBackStackEntry(NavigationIds.cardInputFlowGraph),
                arguments,
                findNavController().currentBackStackEntry?.savedStateHandle,
            ) { savedStateHandle ->
                when (factory) {
                    is ViewModelFactory.StoreFactory -> factory.create()
                    is ViewModelFactory.ScreenDependencies -> factory.create(savedStateHandle)
                }
            }
        },
    )

    /**
     * The getters here all return the same view model, so it has to implement every one of these
     * delegate types, and changing one contract touches every role it fills.
     */
    override val cardInputRouter: CardInputDelegate get() {
        return viewModel
    }

    override val plusPointsRouter: CardInputFlowDelegate get() {
        return viewModel
    }

    fun getPartViewModel(): PaymentPartViewModel {
        return viewModel
    }

    override val summaryRouter: ReturnVariantDelegate get() {
        return viewModel
    }

    override fun showPaymentState(
        newCard: PaymentCard,
    ) {
        // A new card is not shown here. It is passed to the graph-scoped binding view model, which
        // outlives this screen.
        cardBindingViewModel.bindCard(newCard)
    }
}
