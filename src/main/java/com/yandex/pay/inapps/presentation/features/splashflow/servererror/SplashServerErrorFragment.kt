/*
 * Shows the backend error screen within the splash flow, backed by a ServerErrorViewModel that is
 * built from the splash flow's dependency component. On first access the factory producer finds
 * that component, asks it for a StoreFactory, and wraps it in a SavedStateViewModelFactory. The
 * resulting view model also serves as the BackendErrorStore that the base fragment reads.
 */
package com.yandex.pay.inapps.presentation.features.splashflow.servererror

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.urlflow.di.AppComponent
import payment.backenderror.BackendErrorFragment
import payment.backenderror.BackendErrorStore
import com.yandex.pay.inapps.R
import holder.ComponentHolder
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import errorscreen.ServerErrorViewModel
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs

internal class SplashServerErrorFragment : BackendErrorFragment() {
    /**
     * The producer runs lazily on first access, so the fragment must already be in a NavController
     * whose back stack holds R.id.splash_graph, or getBackStackEntry throws. A StoreFactory
     * ignores the handle, while a ScreenDependencies factory gets the current entry's handle, which may be
     * null.
     */
    override val viewModel: ServerErrorViewModel by viewModels(
        factoryProducer = {
            // The splash flow component is scoped to the splash navigation graph.
            val splashFlowComponent by componentLazy(findNavController().getBackStackEntry(R.id.splash_graph)) {
                (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as AppComponent)
                    .splashFlowComponentFactory()
                    .create()
            }
            val storeFactory: ViewModelArgs = splashFlowComponent.serverErrorViewModelFactory()
            SavedStateViewModelFactory(
                this,
                arguments,
                findNavController().currentBackStackEntry?.savedStateHandle
            ) { savedStateHandle ->
                when (storeFactory) {
                    is ViewModelArgs.StoreFactory -> storeFactory.create()
                    is ViewModelArgs.ScreenDependencies -> storeFactory.create(savedStateHandle)
                }
            }
        }
    )

    /**
     * Delegating to viewModel makes both properties the same instance, so whichever is read first
     * triggers creation.
     */
    override val store: BackendErrorStore
        get() = viewModel
}
