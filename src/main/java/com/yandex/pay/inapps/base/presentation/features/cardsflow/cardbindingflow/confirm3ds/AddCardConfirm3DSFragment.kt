/*
 * Shows the confirmation step of adding a card, backed by a CardBindingViewModel. The view model
 * is built on first access: componentLazy supplies a CardBindingFlowComponent keyed to the
 * parentDestinationId back stack entry, creating one from the ComponentHolder's FlowDependencies
 * when needed. getBackStackEntry throws if that destination is not on the back stack, so this
 * screen must sit inside it. The component's ViewModelArgs feed a SavedStateViewModelFactory, and
 * only the ScreenDependencies variant gets the current entry's saved state handle. The view is
 * inflated and initialised first, then bound.
 */
package com.yandex.pay.inapps.base.presentation.features.cardsflow.cardbindingflow.confirm3ds

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.base.BaseMviFragment
import app.bottomsheet.BottomSheetContainerProvider
import app.cardbinding.CardBindingViewModel
import app.cardbindingflow.CardBindingFlowComponent
import holder.ComponentHolder
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import app.flow.FlowDependencies
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs
import resources.R

class AddCardConfirm3DSFragment : BaseMviFragment<CardBindingViewModel>(),
    BottomSheetContainerProvider {

    // The view model factory comes from the flow component bound to the parent back stack entry
    override val viewModel: CardBindingViewModel by viewModels(
        factoryProducer = {
            val component by componentLazy<CardBindingFlowComponent>(
                findNavController().getBackStackEntry(R.id.parentDestinationId)
            ) {
                (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as FlowDependencies)
                    .cardBindingFlowComponentFactory()
                    .create()
            }
            val viewModelArgs: ViewModelArgs = component.cardBindingViewModelFactory()
            SavedStateViewModelFactory(
                this,
                arguments,
                findNavController().currentBackStackEntry?.savedStateHandle,
            ) { savedStateHandle ->
                when (viewModelArgs) {
                    is ViewModelArgs.StoreFactory -> viewModelArgs.create()
                    is ViewModelArgs.ScreenDependencies -> viewModelArgs.create(savedStateHandle)
                }
            }
        },
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself, and attaching it here as well would add it twice.
        val view = inflater.inflate(R.layout.fragment_add_card_confirm_3ds, container, false)
        initViews(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding runs after super.onViewCreated, and after initViews has already run in
        // onCreateView, so it always works on an initialised view hierarchy.
        bindFragment()
    }

    override val closeOnBack: Boolean = true
}
