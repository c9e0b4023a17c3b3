/*
 * Hosts the loading screen of the same return-variant flow, showing progress driven by a
 * UserProfileStore. It resolves the card binding flow's component through componentLazy for the
 * navigation graph's back stack entry and takes the store's construction from
 * userProfileStoreFactory. The base LoadingFragment reaches that store through mviViewModel.
 */
package com.yandex.pay.inapps.base.presentation.features.payment.cardinputflow.returnvariant.loading

import app.flow.FlowDependencies
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import holder.ComponentHolder
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import loading.screen.LoadingFragment
import loading.screen.LoadingViewModel
import resources.SnackbarViewIds
import app.cardbindingflow.CardBindingFlowComponent
import app.profile.UserProfileStore
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs

internal class ReturnVariantLoadingFragment : LoadingFragment() {
    /**
     * Exposes the store to the base LoadingFragment as its LoadingViewModel; both properties
     * return one instance.
     */
    override val mviViewModel: LoadingViewModel
        get() = viewModel

    /**
     * Evaluated lazily on first access. getBackStackEntry throws if SnackbarViewIds.navGraph is
     * not on the back stack at that moment.
     */
    override val viewModel: UserProfileStore by viewModels {
        // The view model arguments come from the component bound to the navigation graph's back stack entry.
        val holder: CardBindingFlowComponent by componentLazy(
            findNavController().getBackStackEntry(SnackbarViewIds.navGraph)
        ) {
            (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as FlowDependencies)
                .cardBindingFlowComponentFactory().create()
        }
        // Unlike the 3-D Secure screen, this asks the holder for userProfileStoreFactory, so the
        // store's construction is chosen separately here.
        val args: ViewModelArgs = holder.userProfileStoreFactory()
        // With a Simple variant the savedStateHandle, possibly null, is ignored. With a SavedState
        // variant it is passed to create.
        SavedStateViewModelFactory(
            this,
            arguments,
            findNavController().currentBackStackEntry?.savedStateHandle
        ) { savedStateHandle ->
            when (args) {
                is ViewModelArgs.StoreFactory -> args.create()
                is ViewModelArgs.ScreenDependencies -> args.create(savedStateHandle)
            }
        }
    }
}
