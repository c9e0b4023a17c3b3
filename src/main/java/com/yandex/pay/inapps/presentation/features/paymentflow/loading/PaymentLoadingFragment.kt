/*
 * Supplies the shared loading screen with a payment-specific view model. That view model is built
 * from a component scoped to the payment nav graph's back stack entry, which is created on first
 * access from the app component's flow component factory.
 */
package com.yandex.pay.inapps.presentation.features.paymentflow.loading

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.urlflow.di.AppComponent
import com.yandex.pay.inapps.R
import holder.ComponentHolder
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import loading.screen.LoadingFragment
import loading.screen.LoadingViewModel
import payment.urlflow.FlowComponent
import paymentloading.PaymentLoadingViewModel
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs

internal class PaymentLoadingFragment : LoadingFragment() {

    override val viewModel: PaymentLoadingViewModel by viewModels {
        // The flow component lives as long as the payment nav graph's back stack entry.
        val component: FlowComponent by componentLazy(findNavController().getBackStackEntry(R.id.payment_graph)) {
            (FragmentComponentFinder.find(ComponentHolder::class.java, this@PaymentLoadingFragment).component as AppComponent)
                .flowComponentFactory().create()
        }
        // The factory's variant decides whether the view model receives the saved state handle;
        // the StoreFactory variant ignores it.
        val factory: ViewModelArgs = component.paymentLoadingViewModelFactory()
        // Passes the fragment, its arguments and the current back stack entry's handle, which is
        // null when there is no current entry.
        SavedStateViewModelFactory(
            this,
            arguments,
            findNavController().currentBackStackEntry?.savedStateHandle,
        ) { savedStateHandle ->
            when (factory) {
                is ViewModelArgs.StoreFactory -> factory.create()
                is ViewModelArgs.ScreenDependencies -> factory.create(savedStateHandle)
            }
        }
    }

    /**
     * Hands the same instance to the base LoadingFragment.
     */
    override val mviViewModel: LoadingViewModel get() = viewModel
}
