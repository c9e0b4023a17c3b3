/*
 * Shows the billing contact list screen by turning each ContactListState from the MVI view model
 * into recycler rows, with both buttons calling the same view model action. The view model is
 * built on first use, from a component taken from a parent ComponentHolder and wrapped in a
 * saved-state factory. The enter transition is held back on attach and started once loaded rows
 * are applied, or when the delay below runs out. While loading, placeholder rows appear and the
 * main button is disabled.
 */
package com.yandex.pay.inapps.base.presentation.features.billingcontactsflow.contactlist

import adapter.ContactListAdapter
import adapter.ContactListItem
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import states.ButtonState.Status as ButtonState
import com.yandex.pay.inapps.base.databinding.YpayFragmentBillingContactListBinding
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import component.ContactListComponent
import contacts.BillingContactListViewModel
import contacts.ContactListState
import delegate.disableChangeAnimations
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import app.ui.util.AccessibilityHelper
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs as ViewModelCreator
import holder.ComponentHolder
import ui.mvi.MviFragment
import resources.LayoutIds
import app.analytics.ScreenComponent
import java.util.concurrent.TimeUnit

internal class BillingContactListFragment :
    MviFragment<ContactListState, Any>(LayoutIds.ypay_fragment_billing_contact_list) {

    private val binding by viewBinding(YpayFragmentBillingContactListBinding::bind)
    /**
     * Belongs to the fragment rather than the view, so the same adapter is set on each new list
     * view in onViewCreated.
     */
    private val adapter = ContactListAdapter()

    /**
     * Runs only on the first read of viewModel, so findNavController needs the fragment to be
     * inside a navigation host by then.
     */
    override val viewModel: BillingContactListViewModel by viewModels {
        val fragment = this
        // The contact list component is resolved from the flow component held by a parent
        val component: ContactListComponent by componentLazy(fragment) {
            (FragmentComponentFinder.find(ComponentHolder::class.java, fragment).component as ScreenComponent)
                .contactListComponentFactory()
                .create()
        }
        val creator: ViewModelCreator = component.viewModelFactory()
        // Uses the current back stack entry's handle, or null if there is none. The lambda then
        // chooses by creator type, and only ScreenDependencies receives the handle.
        SavedStateViewModelFactory(
            fragment,
            fragment.arguments,
            findNavController().currentBackStackEntry?.savedStateHandle,
        ) { savedStateHandle ->
            when (creator) {
                is ViewModelCreator.StoreFactory -> creator.create()
                is ViewModelCreator.ScreenDependencies -> creator.create(savedStateHandle)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keeps the screen from entering before real rows are shown, waiting at most
        // POST_TRANSITION_DELAY_MS.
        postponeEnterTransition(POST_TRANSITION_DELAY_MS, TimeUnit.MILLISECONDS)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            ypayContactList.adapter = adapter
            ypayContactList.disableChangeAnimations()

            // Render sets this again for each state, so this value holds only until the first
            // state arrives.
            ypayMainButton.updateStatus(ButtonState.ENABLED)
            ypayMainButton.setOnClickListener(::onMainButtonClick)
            AccessibilityHelper.setRole(ypayMainButton, Button::class.java)

            ypayBackButton.setOnClickListener(::onBackButtonClick)
            AccessibilityHelper.setRole(ypayBackButton, Button::class.java)
        }
        // The contacts are read again each time the list is shown, after the contact form too.
        viewModel.loadContacts()
    }

    /**
     * The main and back buttons both call onCloseClick.
     */
    private fun onMainButtonClick(view: View) {
        viewModel.onCloseClick()
    }

    private fun onBackButtonClick(view: View) {
        viewModel.onCloseClick()
    }

    override fun render(state: ContactListState) {
        super.render(state)
        with(binding) {
            when (state) {
                is ContactListState.Loaded -> {
                    // The add-new-contact row always comes after the contacts, so an empty contact
                    // list still gives one row.
                    val items = buildList<ContactListItem> {
                        addAll(state.contacts)
                        add(ContactListItem.AddNewContact(viewModel::onAddNewContact))
                    }
                    // The callback runs after the items are applied, so the held-back transition
                    // starts only once loaded rows exist.
                    adapter.setItems(items) {
                        startPostponedEnterTransition()
                    }
                    ypayMainButton.updateStatus(ButtonState.ENABLED)
                }
                is ContactListState.Loading -> {
                    // Placeholder rows shown while contacts are loading
                    val items = buildList<ContactListItem> {
                        add(ContactListItem.LoadingHeader)
                        (1..state.placeholderCount).forEach { add(ContactListItem.LoadingContact) }
                        add(ContactListItem.LoadingFooter)
                    }
                    adapter.setItems(items)
                    // The main button stays disabled until a Loaded state enables it.
                    ypayMainButton.updateStatus(ButtonState.DISABLED)
                }
            }
        }
    }

    companion object {
        /**
         * Longest time, in milliseconds, that the enter transition waits for loaded rows.
         */
        private const val POST_TRANSITION_DELAY_MS = 500L
    }
}
