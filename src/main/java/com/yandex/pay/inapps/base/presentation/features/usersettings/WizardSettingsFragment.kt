/*
 * Shows a sheet that lists diagnostic items and lets the user copy one item by tapping it, copy
 * everything with the send button, or close the sheet. The view model is built through a factory
 * that picks plain or saved-state creation. onViewCreated wires the list and buttons and then
 * subscribes the view model. After that, each state reaches render, which hands its items to the
 * adapter.
 */
package com.yandex.pay.inapps.base.presentation.features.usersettings

import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import android.os.Bundle
import android.view.View
import app.urlflow.di.AppComponent
import app.debug.DebugInfoViewModel
import app.debug.DiagnosticItem
import app.debug.Total
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import holder.ComponentHolder
import provider.SettingsProvider
import app.settings.ui.ItemAdapter
import com.yandex.pay.inapps.base.R
import com.yandex.pay.inapps.base.databinding.YpayFragmentUserWizardSettingsBinding
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import delegate.disableChangeAnimations
import ui.mvi.MviFragment
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs

internal class WizardSettingsFragment : MviFragment<Total, Any>(R.layout.ypay_fragment_user_wizard_settings) {

    private val binding by viewBinding(YpayFragmentUserWizardSettingsBinding::bind)

    // The view model factory comes from the settings component built on top of the screen component
    // found in the fragment hierarchy; the saved state handle is taken from the current back stack entry.
    override val viewModel: DebugInfoViewModel by viewModels(
        factoryProducer = {
            val component: SettingsProvider by componentLazy(this) {
                (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as AppComponent)
                    .settingsComponentBuilder()
                    .build()
            }
            val args: ViewModelArgs = component.viewModelFactory()
            SavedStateViewModelFactory(
                this,
                arguments,
                findNavController().currentBackStackEntry?.savedStateHandle
            ) { savedStateHandle: SavedStateHandle ->
                when (args) {
                    is ViewModelArgs.StoreFactory -> args.create()
                    is ViewModelArgs.ScreenDependencies -> args.create(savedStateHandle)
                }
            }
        }
    )

    /**
     * Created on first use, whether from onViewCreated or render. A tap forwards the item's id and
     * the current context to the view model, which does the copying.
     */
    private val adapter: ItemAdapter by lazy {
        ItemAdapter(
            { id: DiagnosticItem.DiagnosticId ->
                viewModel.copyInfoItem(id, requireContext())
            }
        )
    }

    /**
     * Takes the clicked View only so it matches setOnClickListener's function reference. Closing
     * is left entirely to the view model.
     */
    private fun onCloseClick(view: View) {
        viewModel.goBack()
    }

    /**
     * Bound to the send button. It passes the context so the view model can copy all diagnostic
     * info at once.
     */
    private fun onOpenSettingsClick(view: View) {
        viewModel.copyAllInfo(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            ypayRecyclerContentWizardSettings.adapter = adapter
            ypayRecyclerContentWizardSettings.layoutManager = LinearLayoutManager(requireContext())
            ypayRecyclerContentWizardSettings.disableChangeAnimations()

            closeSheetView.setOnClickListener(::onCloseClick)

            sendButton.setOnClickListener(::onOpenSettingsClick)
        }

        // Runs last, after the adapter, layout manager and listeners are set, so states that reach
        // render update a list that is already attached.
        viewModel.subscribe(requireContext())
    }

    /**
     * Each new state replaces the adapter's content with that state's items, so the list always
     * follows the latest state.
     */
    override fun render(state: Total) {
        adapter.submitList(state.items)
    }
}
