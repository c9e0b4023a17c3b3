/*
 * Hosts a 3-D Secure confirmation screen whose CardBindingViewModel is built from the card binding
 * flow's component, obtained through componentLazy for the navigation graph's back stack entry. The
 * component's cardBindingViewModelFactory decides how that view model is constructed. The same
 * instance gives the base fragment the bank's page.
 */
package com.yandex.pay.inapps.base.presentation.features.payment.cardinputflow.returnvariant.confirm3ds

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.flow.FlowDependencies
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.cardbinding.CardBindingViewModel
import holder.ComponentHolder
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import app.base.BaseMviFragment
import app.cardbindingflow.CardBindingFlowComponent
import resources.R
import resources.SnackbarViewIds
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs
import webview.WebViewFacadeProvider

internal class ReturnVariantConfirm3DSFragment : BaseMviFragment<CardBindingViewModel>() {

    /**
     * The factory lambda runs only when the view model is first accessed. By then the fragment
     * must sit in a NavHost whose back stack contains SnackbarViewIds.navGraph, or the navigation
     * lookups throw.
     */
    override val viewModel: CardBindingViewModel by viewModels {
        // The view model arguments come from the component bound to the navigation graph's back stack entry.
        val holder: CardBindingFlowComponent by componentLazy(
            findNavController().getBackStackEntry(SnackbarViewIds.navGraph)
        ) {
            (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as FlowDependencies)
                .cardBindingFlowComponentFactory().create()
        }
        // The ViewModelArgs variant returned here decides whether the saved state handle is used
        // at all.
        val args: ViewModelArgs = holder.cardBindingViewModelFactory()
        // The current entry's savedStateHandle may be null. Only the ScreenDependencies branch
        // receives it; StoreFactory ignores it.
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
    /**
     * Returns the same object as viewModel, so web view events and the MVI state go through one
     * view model.
     */
    val webViewModel: WebViewFacadeProvider get() = viewModel

    // The bank's page goes into the 3-D Secure layout's page once the view is made.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_add_card_confirm_3ds, container, false).also { initViews(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindFragment()
    }
}
