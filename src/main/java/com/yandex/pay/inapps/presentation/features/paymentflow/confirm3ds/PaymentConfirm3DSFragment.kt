/*
 * Hosts the 3DS confirmation screen of the payment flow and hands one Confirm3DSViewModel to the
 * base MVI fragment as both its screen view model and its web view model. Both view models get
 * their factories from a FlowComponent obtained through componentLazy on the payment_graph back
 * stack entry, and that component is built from the AppComponent found via ComponentHolder. A
 * Close side effect clears the payment in the PaymentFlowViewModel shared across the flow. The
 * fragment must be inside the payment_graph navigation graph, because getBackStackEntry throws
 * when that entry is not on the back stack.
 */
package com.yandex.pay.inapps.presentation.features.paymentflow.confirm3ds

import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs
import mvi.BaseMviFragment
import mvi.ScreenSideEffect
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.fragment.findNavController
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import app.payment.viewmodel.PaymentFlowViewModel
import com.yandex.pay.inapps.R
import confirmation.Confirm3DSViewModel
import holder.ComponentHolder
import payment.urlflow.FlowComponent
import app.urlflow.di.AppComponent
import webview.WebViewModel

internal class PaymentConfirm3DSFragment : BaseMviFragment<Confirm3DSViewModel, ScreenSideEffect>() {

    /**
     * Uses the default owner, so this instance lives only as long as this fragment. The lambda
     * picks create() or create(savedStateHandle) depending on whether the factory is StoreFactory or
     * ScreenDependencies. The fragment arguments and the current entry's handle, which may be null, go
     * into the SavedStateViewModelFactory.
     */
    private val confirmViewModel: Confirm3DSViewModel by viewModels(
        factoryProducer = {
            val flowComponent: FlowComponent by componentLazy(findNavController().getBackStackEntry(R.id.payment_graph)) {
                    (FragmentComponentFinder.find(ComponentHolder::class.java, this)
                        .component as AppComponent)
                        .flowComponentFactory()
                        .create()
                }
            val factory: ViewModelArgs = flowComponent.confirm3DSViewModelFactory()
            SavedStateViewModelFactory(
                this,
                arguments,
                findNavController().currentBackStackEntry?.savedStateHandle,
            ) { savedStateHandle: SavedStateHandle ->
                when (factory) {
                    is ViewModelArgs.StoreFactory -> factory.create()
                    is ViewModelArgs.ScreenDependencies -> factory.create(savedStateHandle)
                }
            }
        },
    )

    // Scoped to the payment graph's back stack entry, so it is shared across the payment flow.
    private val sideEffectViewModel: PaymentFlowViewModel by viewModels(
        ownerProducer = {
            findNavController().getBackStackEntry(R.id.payment_graph)
        },
        factoryProducer = {
            val flowComponent: FlowComponent by componentLazy(findNavController().getBackStackEntry(R.id.payment_graph)) {
                    (FragmentComponentFinder.find(ComponentHolder::class.java, this)
                        .component as AppComponent)
                        .flowComponentFactory()
                        .create()
                }
            val factory: ViewModelArgs = flowComponent.paymentFlowViewModelArgs()
            val backStackEntry = findNavController().getBackStackEntry(R.id.payment_graph)
            SavedStateViewModelFactory(
                backStackEntry,
                arguments,
                findNavController().currentBackStackEntry?.savedStateHandle,
            ) { savedStateHandle: SavedStateHandle ->
                when (factory) {
                    is ViewModelArgs.StoreFactory -> factory.create()
                    is ViewModelArgs.ScreenDependencies -> factory.create(savedStateHandle)
                }
            }
        },
    )

    /**
     * Reading confirmViewModel runs its factory on first access, so the fragment must already be
     * attached to a NavController.
     */
    override fun createViewModel(): Confirm3DSViewModel {
        return confirmViewModel
    }

    /**
     * Confirm3DSViewModel also serves as the WebViewModel, so web content and screen state share
     * one instance.
     */
    override fun createWebViewModel(): WebViewModel {
        return createViewModel()
    }

    override fun handleSideEffect(sideEffect: ScreenSideEffect) {
        // Only Close is handled, and every other side effect is ignored.
        if (sideEffect == ScreenSideEffect.Close) {
            sideEffectViewModel.clearPayment()
        }
    }
}
