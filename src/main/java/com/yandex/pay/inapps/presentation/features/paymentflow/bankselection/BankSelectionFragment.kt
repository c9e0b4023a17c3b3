/*
 * Shows a searchable list of banks inside a bottom sheet and forwards the user's choices to
 * BankSelectionViewModel. The view model comes from a FlowComponent tied to the payment graph's
 * back stack entry, not to this fragment. The base class passes each BankSelectionState to render,
 * which shows a loading placeholder, the grouped bank list or an error group. Search text, bank
 * clicks, the close button and the retry button only call the view model, which produces the next
 * state.
 */
package com.yandex.pay.inapps.presentation.features.paymentflow.bankselection

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.banks.BankItem.Item as BankModel
import bank.selection.BankSelectionItem
import banklist.BankSelectionAdapter
import app.bankselection.BankSelectionState
import app.bankselection.BankSelectionState.MainState
import app.bankselection.BankSelectionViewModel
import app.bottomsheet.BottomSheetContainerProvider
import com.yandex.pay.inapps.R
import com.yandex.pay.inapps.base.presentation.features.payment.sbp.SelectedBankIdResult
import com.yandex.pay.inapps.base.presentation.views.contact.ContactEditText
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import com.yandex.pay.inapps.databinding.YpayFragmentBankSelectionBinding
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import payment.urlflow.FlowComponent
import holder.ComponentHolder
import app.urlflow.di.AppComponent
import ui.mvi.MviFragment
import navigation.bottomsheet.BottomSheetResultProvider
import strings.CoreStrings
import viewmodel.SavedStateViewModelFactory as LambdaViewModelFactory
import viewmodel.ViewModelArgs as ViewModelFactory

internal class BankSelectionFragment : MviFragment<BankSelectionState, Any>(
    layoutId = R.layout.ypay_fragment_bank_selection,
), BottomSheetContainerProvider, BottomSheetResultProvider<SelectedBankIdResult> {
    // region Variables:
    private val binding: YpayFragmentBankSelectionBinding by viewBinding(YpayFragmentBankSelectionBinding::bind)

    // The view model factory comes from the component scoped to the payment graph
    override val viewModel: BankSelectionViewModel by viewModels {
        // Tying the component to the payment_graph entry lets it outlive this screen, while the
        // entry stays on the back stack.
        val paymentGraphEntry = findNavController().getBackStackEntry(R.id.payment_graph)
        // The factory lambda builds the FlowComponent from the AppComponent that
        // FragmentComponentFinder finds for this fragment.
        val component: FlowComponent by componentLazy(paymentGraphEntry) {
            (FragmentComponentFinder.find(ComponentHolder::class.java, this@BankSelectionFragment).component as AppComponent)
                .flowComponentFactory()
                .create()
        }
        val factory: ViewModelFactory = component.bankSelectionViewModelFactory()
        // The saved state handle comes from the current back stack entry. Only the WithSavedState
        // factory variant receives it; the Simple variant ignores it.
        LambdaViewModelFactory(
            this@BankSelectionFragment,
            arguments,
            findNavController().currentBackStackEntry?.savedStateHandle,
        ) { savedStateHandle ->
            when (factory) {
                is ViewModelFactory.StoreFactory -> factory.create()
                is ViewModelFactory.ScreenDependencies -> factory.create(savedStateHandle)
            }
        }
    }
    /**
     * This value is fixed, so the bottom sheet result from this fragment is always Cancelled. A
     * chosen bank reaches the flow only through viewModel.onBankSelected.
     */
    override val result: SelectedBankIdResult = SelectedBankIdResult.Cancelled

    private val adapter: BankSelectionAdapter = BankSelectionAdapter(
        onItemClick = ::onBankSelected,
    )

    /**
     * The scroll action is kept in a field, so every render posts the same function object.
     */
    private val scrollToTopAction: () -> Unit = ScrollToTopAction()
    // endregion

    // region Lifecycle:
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            if (hasBottomSheetContainer()) setBottomSheetHeight(root)
            bankList.apply {
                adapter = this@BankSelectionFragment.adapter
                layoutManager = LinearLayoutManager(this@BankSelectionFragment.context, LinearLayoutManager.VERTICAL, false)
            }
            symbolSearch.fieldHandler = SearchTextListener()
            tryAgainButton.setOnClickListener {
                viewModel.onTryAgain()
            }
            closeButton.setOnClickListener {
                viewModel.goBack()
            }
        }
        // This is called after all listeners are attached, so the states that follow have a fully
        // wired view.
        viewModel.onScreenShown()
    }
    // endregion

    // region MviFragment:
    override fun render(state: BankSelectionState) {
        // The when covers every MainState value, so each state fully sets which group is visible.
        when (state.mainState) {
            MainState.LOADING -> showLoading()
            MainState.BANKS -> showBanks(state)
            MainState.ERROR -> showError()
        }
    }

    private fun showError() {
        binding.apply {
            errorGroup.visibility = View.VISIBLE
            contentGroup.visibility = View.GONE
        }
    }

    private fun showLoading() {
        binding.apply {
            errorGroup.visibility = View.GONE
            contentGroup.visibility = View.VISIBLE
        }
        // While loading, the content group stays visible and holds one placeholder row instead of
        // the banks.
        adapter.submitList(listOf(BankSelectionItem.Placeholder))
    }

    /**
     * The Boolean that postDelayed returns is the value of this method, and render ignores it.
     */
    private fun showBanks(state: BankSelectionState): Boolean = with(binding) {
        errorGroup.visibility = View.GONE
        contentGroup.visibility = View.VISIBLE
        val listItems: MutableList<BankSelectionItem> = mutableListOf()
        // The popular section is added, first, only when popularBanksList is non-null. For
        // example, three letter groups give three rows, or four rows with the popular section on
        // top.
        state.popularBanksList?.let {
            BankSelectionItem.Item(
                titleLetter = getString(CoreStrings.ypay_popular),
                banksList = it,
            )
        }?.let(listItems::add)
        listItems.addAll(state.banksByLetterContractList.filterIsInstance<BankSelectionItem>())
        // A read-only copy is passed, so later changes to listItems cannot reach the adapter.
        adapter.submitList(listItems.toList())
        // The list returns to its first row 300 ms after each new list is submitted, for example
        // after every search keystroke.
        bankList.postDelayed(scrollToTopAction, FRAGMENT_RESULT_RUN_ACTION_DELAY)
    }

    private fun onBankSelected(bankId: BankModel.Id) {
        viewModel.onBankSelected(bankId.value)
    }
    // endregion

    // region Actions:
    private inner class ScrollToTopAction : () -> Unit {
        override fun invoke() {
            binding.bankList.scrollToPosition(0)
        }
    }

    private inner class SearchTextListener : (String) -> Unit {
        override fun invoke(text: String) {
            // The typed text is written back into the field's state before the view model is told
            // of it.
            binding.symbolSearch.setState(ContactEditText.EditTextState(text))
            viewModel.onTextChanged(text)
        }
    }
    // endregion

    companion object {
        /**
         * This is the delay in milliseconds before the bank list scrolls to the top.
         */
        private const val FRAGMENT_RESULT_RUN_ACTION_DELAY = 300L
    }
}
