/*
 * Shows a loading screen while a card is being added, reusing LoadingFragment with a
 * UserProfileStore as its view model. The store comes from the CardBindingFlowComponent, which
 * componentLazy ties to the parentDestinationId back stack entry and creates through the
 * ComponentHolder's FlowDependencies if needed. The fragment fails if that destination is not on
 * the back stack. A SavedStateViewModelFactory builds the store from the component's
 * ViewModelArgs, giving the saved state handle only to the ScreenDependencies variant. Unlike the
 * confirmation screen, it keeps LoadingFragment's default back behaviour.
 */
package com.yandex.pay.inapps.base.presentation.features.cardsflow.cardbindingflow.loading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.bottomsheet.BottomSheetContainerProvider
import app.cardbindingflow.CardBindingFlowComponent
import holder.ComponentHolder
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import app.flow.FlowDependencies
import app.profile.UserProfileStore
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs
import loading.screen.LoadingFragment
import resources.R

internal class AddCardLoadingFragment : LoadingFragment(),
    BottomSheetContainerProvider {

    // The view model factory comes from the flow component bound to the parent back stack entry
    override val viewModel: UserProfileStore by viewModels(
        factoryProducer = {
            val component by componentLazy<CardBindingFlowComponent>(
                findNavController().getBackStackEntry(R.id.parentDestinationId)
            ) {
                (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as FlowDependencies)
                    .cardBindingFlowComponentFactory()
                    .create()
            }
            val viewModelArgs: ViewModelArgs = component.userProfileStoreFactory()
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
        // The layout is inflated without attaching, since the fragment manager places the returned
        // view into the container itself.
        val view = inflater.inflate(R.layout.fragment_add_card_loading, container, false)
        return view
    }

    override val mviViewModel get() = viewModel
}
