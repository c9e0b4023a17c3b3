/*
 * Runs the splash screen through BaseSplashFragment, with a PaymentFlowViewModel standing in as
 * its SplashViewModel. Unlike the server error screen, the splash flow component here is keyed to
 * this fragment itself rather than to the splash_graph back stack entry.
 */
package com.yandex.pay.inapps.presentation.features.splashflow.splash

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.urlflow.di.AppComponent
import holder.ComponentHolder
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import paymentflow.PaymentFlowViewModel
import app.splash.BaseSplashFragment
import app.splash.SplashViewModel
import splashui.SplashUiState
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs

internal class SplashFragment : BaseSplashFragment<SplashUiState>() {
    /**
     * Returns the lazily created viewModel, so the base class and this class share a single
     * instance.
     */
    val splashViewModel: SplashViewModel
        get() = viewModel

    /**
     * When the producer runs, a StoreFactory builds the store without a handle. A ScreenDependencies
     * one receives the current back stack entry's savedStateHandle, which is null when there is no
     * current entry.
     */
    override val viewModel: PaymentFlowViewModel by viewModels(
        factoryProducer = {
            // The splash flow component is scoped to this fragment.
            val splashFlowComponent by componentLazy(this) {
                (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as AppComponent)
                    .splashFlowComponentFactory()
                    .create()
            }
            val storeFactory: ViewModelArgs = splashFlowComponent.paymentFlowViewModelFactory()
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
}
