/*
 * The rows of a payment result screen, one delegate a row kind.
 */
package resultadapter

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

class ResultAdapter(vararg delegates: AdapterDelegate<List<Any>>) : ListDelegationAdapter<List<Any>>(*delegates) {
    fun submitList(list: List<Any>) {
        items = list
    }
}
