/*
 * Backs a RecyclerView ListAdapter with the given delegates: view-type lookup, holder creation and
 * binding all forward to delegatesManager, with currentList passed along for lookups, while change
 * detection uses the supplied diffCallback.
 */
package delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import q0.c_2
import q0.d_2

open class DelegateListAdapter(
    vararg delegates: c_2,
    diffCallback: DiffUtil.ItemCallback<Any>
) : ListAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {

    private val delegatesManager: d_2 = d_2(*delegates)
    private val diffDelegates: List<c_2> = delegates.toList()

    override fun getItemViewType(position: Int): Int {
        return delegatesManager.d(currentList, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegatesManager.e(currentList, position, holder)
    }

    /**
     * viewType is the value getItemViewType returned, so creation must accept the same numbering.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegatesManager.g(parent, viewType)
    }
}
