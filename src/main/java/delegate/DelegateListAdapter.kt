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
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager

open class DelegateListAdapter<T : Any>(
    delegates: Array<out AdapterDelegate<List<T>>>,
    diffCallback: DiffUtil.ItemCallback<T>
) : ListAdapter<T, RecyclerView.ViewHolder>(diffCallback) {

    private val delegatesManager: AdapterDelegatesManager<List<T>> = AdapterDelegatesManager(*delegates)
    private val diffDelegates: List<AdapterDelegate<List<T>>> = delegates.toList()

    override fun getItemViewType(position: Int): Int {
        return delegatesManager.getItemViewType(currentList, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegatesManager.onBindViewHolder(currentList, position, holder)
    }

    /**
     * viewType is the value getItemViewType returned, so creation must accept the same numbering.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegatesManager.onCreateViewHolder(parent, viewType)

    }
}
