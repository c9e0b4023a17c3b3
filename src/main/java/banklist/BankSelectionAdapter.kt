/*
 * The bank picker's list: one row per letter group (or the popular banks), each holding its banks
 * in a nested list, and a placeholder row while the banks load. A tap on a bank gives its id.
 */
package banklist

import androidx.recyclerview.widget.DiffUtil
import app.banks.BankItem
import bank.selection.BankSelectionDelegates
import bank.selection.BankSelectionItem
import delegate.DelegateListAdapter

internal class BankSelectionAdapter(
    onItemClick: (BankItem.Item.Id) -> Unit,
) : DelegateListAdapter<BankSelectionItem>(
    arrayOf(BankSelectionDelegates.createBankSelectionDelegate(onItemClick), BankSelectionDelegates.createPlaceholderDelegate()),
    SameContent(),
)

/** Rows and banks are plain values: two are the same row when they are equal. */
internal class SameContent<T : Any> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    @android.annotation.SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}
