/*
 * Hosts a 3-D Secure confirmation screen whose CardBindingViewModel is built from an ArgsHolder
 * obtained through componentLazy for the navigation graph's back stack entry. The holder's
 * cardBindingFactory decides how that view model is constructed. The same instance is then handed
 * to the base fragment as its web view model.
 */
package com.yandex.pay.inapps.base.presentation.features.payment.cardinputflow.returnvariant.confirm3ds

import app.analytics.ScreenComponent
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.cardbinding2.CardBindingViewModel
import holder.ComponentHolder
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import mvi.BaseMviFragment
import resources.SnackbarViewIds
import returnvariant.ArgsHolder
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs
import webview.WebViewModel

internal class ReturnVariantConfirm3DSFragment : BaseMviFragment() {

    /**
     * The factory lambda runs only when the view model is first accessed. By then the fragment
     * must sit in a NavHost whose back stack contains SnackbarViewIds.navGraph, or the navigation
     * lookups throw.
     */
    override val viewModel: CardBindingViewModel by viewModels {
        // The view model arguments come from the component bound to the navigation graph's back stack entry.
        val holder: ArgsHolder by componentLazy(
            findNavController().getBackStackEntry(SnackbarViewIds.navGraph)
        ) {
            (FragmentComponentFinder.find(ComponentHolder::class.java, this).component() as ScreenComponent)
                .argsHolderFactory().create()
        }
        // The ViewModelArgs variant returned here decides whether the saved state handle is used
        // at all.
        val args: ViewModelArgs = holder.cardBindingFactory()
        // The current entry's savedStateHandle may be null. Only the SavedState branch receives
        // it; Simple ignores it.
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
    /**
     * Returns the same object as viewModel, so web view events and the MVI state go through one
     * view model.
     */
    override val webViewModel: WebViewModel get() = viewModel
}
