/*
 * Adapter built from both delegates; setItems replaces the whole list and redraws every row.
 */
package app.ui.adapter

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

internal class ItemsAdapter : ListDelegationAdapter<List<Any>>(
    AdapterDelegates.createFirstDelegate(),
    AdapterDelegates.createSecondDelegate(),
) {

    override fun setItems(items: List<Any>?) {
        super.setItems(items)

        notifyDataSetChanged()
    }
}
