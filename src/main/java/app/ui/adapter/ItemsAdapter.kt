/*
 * Adapter built from both delegates; setItems replaces the whole list and redraws every row.
 */
package app.ui.adapter

import q0.f_2

internal class ItemsAdapter : f_2<List<Any>>(
    AdapterDelegates.createFirstDelegate(),
    AdapterDelegates.createSecondDelegate(),
) {

    fun setItems(items: List<Any>) {
        k = items
        notifyDataSetChanged()
    }
}
