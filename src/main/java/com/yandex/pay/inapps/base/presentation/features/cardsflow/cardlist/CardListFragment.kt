/*
 * Shows the user's saved cards as a list under a header row, and lets the user pick a card, add a
 * new one, go back or confirm the choice. The view model is built lazily, on first access, from a
 * screen component found through the enclosing component holder. Every click is passed to the view
 * model, and each state it emits rebuilds the list.
 */
package com.yandex.pay.inapps.base.presentation.features.cardsflow.cardlist

import app.ui.util.AccessibilityHelper
import cards.CardListAdapter
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import states.ButtonState.Status as BottomBarModel
import app.cards2.CardListUiState
import app.cards2.CardListViewModel
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import databinding.YpayFragmentCardListBinding
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs as ViewModelCreator
import holder.ComponentHolder
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy as lazyComponent
import app.payment4.UserCard
import ui.mvi.MviFragment
import resources.LayoutIds
import app.analytics.ScreenComponent
import screens.CardListComponent
import strings.CoreStrings

internal class CardListFragment : MviFragment<CardListUiState, CardListViewModel.CardListAction>(LayoutIds.ypay_fragment_card_list) {

    private val binding by viewBinding(YpayFragmentCardListBinding::bind)

    override val viewModel: CardListViewModel by viewModels {
        val fragment = this
        // The screen component is resolved through the enclosing component holder
        val component: CardListComponent by lazyComponent(fragment) {
            (FragmentComponentFinder.find(ComponentHolder::class.java, fragment).component as ScreenComponent)
                .cardListComponentBuilder()
                .build()
        }
        // The creator's variant decides whether the view model receives a SavedStateHandle, and
        // the when below picks the matching create call.
        val creator: ViewModelCreator = component.viewModelFactory()
        // The handle comes from the current back stack entry, so it is null when the nav
        // controller has no current entry.
        SavedStateViewModelFactory(
            fragment,
            fragment.arguments,
            fragment.findNavController().currentBackStackEntry?.savedStateHandle,
        ) { savedStateHandle ->
            when (creator) {
                is ViewModelCreator.StoreFactory -> creator.create()
                is ViewModelCreator.ScreenDependencies -> creator.create(savedStateHandle)
            }
        }
    }

    /**
     * The adapter is built with the fragment, but its callbacks reach the view model only when a
     * row is clicked.
     */
    private val adapter = CardListAdapter(
        onCardClick = ::onCardClick,
        onAddCardClicked = ::onAddCardClicked,
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun render(state: CardListUiState) {
        // The header is always the first item, so an empty card list still shows it, and two cards
        // give three items.
        adapter.submitList(listOf(CardListAdapter.CardListItem.HeaderItem) + state.cards)
    }

    private fun setupViews() {
        binding.cardList.adapter = adapter
        binding.ypayBackButton.setOnClickListener { viewModel.goBack() }
        AccessibilityHelper.setRole(binding.ypayBackButton, Button::class.java)
        // The confirm button is set to enabled once here, and render never changes it.
        binding.bottomBar.bind(
            state = BottomBarModel.ENABLED,
            title = getString(CoreStrings.ypay_card_selection_button_title),
            onClick = viewModel::approveCardSelection,
        )
    }

    private fun onAddCardClicked() {
        viewModel.openAddCard()
    }

    private fun onCardClick(card: UserCard) {
        viewModel.onCardSelected(card)
    }
}
