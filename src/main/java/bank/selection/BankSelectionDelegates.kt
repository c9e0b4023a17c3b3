/*
 * Supplies the two adapter delegates for a list of BankSelectionItem rows. Item rows inflate a
 * group layout that shows a title letter above a nested bank list, and Placeholder rows inflate a
 * static layout. Each factory inflates its view binding, then registers a bind block held in a
 * private function object. That object reads the view holder's current binding and item every time
 * a row is bound.
 */
package bank.selection

import app.banks.BankItem
import banklist.BankListAdapter
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.BankGroupItemBinding
import databinding.BankPlaceholderItemBinding

/**
 * Adapter delegates for the Bank Selection RecyclerView.
 *
 * - [createBankSelectionDelegate] — renders alphabetical bank group headers and
 *   their nested RecyclerView lists.
 * - [createPlaceholderDelegate] — renders placeholder items.
 */
internal object BankSelectionDelegates {

    /**
     * Creates the delegate for [BankSelectionItem.Item] with [BankListBinder] bound via adapter scope.
     *
     * @param onBankSelected Click callback forwarded to [BankListAdapter].
     */
    fun createBankSelectionDelegate(
        onBankSelected: (BankItem.Item.Id) -> Unit
    ): AdapterDelegate<List<BankSelectionItem>> =
        adapterDelegateViewBinding<BankSelectionItem.Item, BankSelectionItem, BankGroupItemBinding>(
            { layoutInflater, root -> BankGroupItemBinding.inflate(layoutInflater, root, false) }
        ) {
            // The binder keeps the view-holder scope, so each bind reads whichever item is
            // currently bound to this holder. The click callback is handed on to every nested
            // adapter.
            bind(BankListBinder(this, onBankSelected))
        }

    /**
     * Binds a bank group: its title letter and a new [BankListAdapter] with the group's banks.
     */
    private class BankListBinder(
        private val scope: AdapterDelegateViewBindingViewHolder<BankSelectionItem.Item, *>,
        private val onBankSelected: (BankItem.Item.Id) -> Unit
    ) : (List<Any?>) -> Unit {
        override fun invoke(payloads: List<Any?>) {
            val binding = scope.binding as BankGroupItemBinding

            // A fresh nested adapter is created on each bind, so a recycled holder never keeps the
            // previous group's banks.
            val adapter = BankListAdapter(onBankSelected)
            val item = scope.item as BankSelectionItem.Item
            binding.textTitleLetter.text = item.titleLetter
            adapter.submitList(item.banksList)
            binding.recyclerBanks.adapter = adapter
        }
    }

    /**
     * Creates the placeholder delegate.
     * The viewType always matches [BankSelectionItem.Placeholder].
     */
    fun createPlaceholderDelegate(): AdapterDelegate<List<BankSelectionItem>> =
        adapterDelegateViewBinding<BankSelectionItem.Placeholder, BankSelectionItem, BankPlaceholderItemBinding>(
            { layoutInflater, root ->
                BankPlaceholderItemBinding.inflate(layoutInflater, root, false)
            }
        ) {
            PlaceholderDelegate.bindDelegate(this)
        }

    /**
     * Object for binding placeholder delegate; the placeholder shows no data.
     */
    private object PlaceholderDelegate {
        fun bindDelegate(scope: AdapterDelegateViewBindingViewHolder<BankSelectionItem.Placeholder, *>) {
            // Placeholder rows carry no data, so the registered bind block does nothing and the
            // inflated layout is shown as is.
            scope.bind(NoOpListBinder)
        }

        private object NoOpListBinder : (List<Any?>) -> Unit {
            override fun invoke(items: List<Any?>) = Unit
        }
    }
}
