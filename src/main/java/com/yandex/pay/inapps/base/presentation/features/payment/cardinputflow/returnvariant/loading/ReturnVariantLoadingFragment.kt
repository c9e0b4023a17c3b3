/*
 * Hosts the loading screen of the same return-variant flow, showing progress driven by a
 * UserDetailsStore. It resolves its ArgsHolder through componentLazy for the navigation graph's
 * back stack entry and takes the store's construction from userDetailsFactory. The base
 * LoadingFragment reaches that store through viewModel2.
 */
package com.yandex.pay.inapps.base.presentation.features.payment.cardinputflow.returnvariant.loading

import app.analytics.ScreenComponent
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import holder.ComponentHolder
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import loading.screen.LoadingFragment
import loading.screen.LoadingViewModel
import resources.SnackbarViewIds
import returnvariant.ArgsHolder
import app.userdetails2.UserDetailsStore
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs

internal class ReturnVariantLoadingFragment : LoadingFragment<UserDetailsStore>() {
    /**
     * Exposes the store to the base LoadingFragment as its LoadingViewModel; both properties
     * return one instance.
     */
    override val viewModel2: LoadingViewModel
        get() = viewModel

    /**
     * Evaluated lazily on first access. getBackStackEntry throws if SnackbarViewIds.navGraph is
     * not on the back stack at that moment.
     */
    override val viewModel: UserDetailsStore by viewModels {
        // The view model arguments come from the component bound to the navigation graph's back stack entry.
        val holder: ArgsHolder by componentLazy(
            findNavController().getBackStackEntry(SnackbarViewIds.navGraph)
        ) {
            (FragmentComponentFinder.find(ComponentHolder::class.java, this).component() as ScreenComponent)
                .argsHolderFactory().create()
        }
        // Unlike the 3-D Secure screen, this asks the holder for userDetailsFactory, so the
        // store's construction is chosen separately here.
        val args: ViewModelArgs = holder.userDetailsFactory()
        // With a Simple variant the savedStateHandle, possibly null, is ignored. With a SavedState
        // variant it is passed to create.
        SavedStateViewModelFactory(
            this,
            arguments,
            findNavController().currentBackStackEntry?.savedStateHandle
        ) { savedStateHandle ->
            when (args) {
                is ViewModelArgs.Simple -> args.create()
                is ViewModelArgs.SavedState -> args.create(savedStateHandle)
            }
        }
    }
}
