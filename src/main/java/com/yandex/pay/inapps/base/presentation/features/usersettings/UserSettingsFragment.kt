/*
 * Shows the user settings as a list and passes list, help and button clicks to a view model built
 * from the settings provider of the fragment's component. The view model factory picks a plain or
 * saved-state creation path. render fills the adapter only when the content state is DATA. The
 * adapter is attached to the recycler in onViewCreated.
 */
package com.yandex.pay.inapps.base.presentation.features.usersettings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.debug.UserSettingsState
import app.debug.UserSettingsState.ContentState
import app.debug.UserSettingsViewModel
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import app.settings.ui.SettingsAdapter
import app.util.lazyNone
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import holder.ComponentHolder
import databinding.UserSettingsBinding
import delegate.disableChangeAnimations
import app.urlflow.di.AppComponent
import provider.SettingsProvider
import resources.LayoutIds
import ui.mvi.MviFragment
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs

internal class UserSettingsFragment : MviFragment<UserSettingsState, Unit>(
    layoutId = LayoutIds.USER_SETTINGS_LAYOUT,
) {

    private val binding by viewBinding(UserSettingsBinding::bind)
    /**
     * Created on first access in onViewCreated; its callbacks are method references on viewModel,
     * so building it also resolves the view model.
     */
    private val adapter by lazyNone {
        SettingsAdapter(
            viewModel::onItemClicked,
            viewModel::openHelpScreen,
        )
    }

    // The view model factory comes from the settings component; the saved state is taken from the current back stack entry.
    override val viewModel: UserSettingsViewModel by viewModels {
        val settingsProvider: SettingsProvider by componentLazy(this) {
            (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as AppComponent)
                .settingsProviderFactory()
                .create()
        }
        val factory: ViewModelArgs = settingsProvider.viewModelFactory()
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

    override fun render(state: UserSettingsState) {
        super.render(state)
        // Only DATA submits items; every other content state leaves the previously submitted list
        // on screen unchanged.
        when (state.contentState) {
            ContentState.DATA -> adapter.submitList(state.items)
            else -> Unit
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            ypayRecyclerSettings.adapter = adapter
            ypayRecyclerSettings.disableChangeAnimations()

            primaryButton.setOnClickListener {
                viewModel.goBack()
            }

            secondaryButton.setOnClickListener {
                viewModel.onWizardClicked()
            }
        }
    }
}
