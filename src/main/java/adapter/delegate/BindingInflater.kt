/*
 * Inflates the repeat-payment row binding for the adapter delegate.
 */
package adapter.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.RepeatPaymentItemBinding

object BindingInflater {

    /**
     * attachToParent is false because the RecyclerView adds item views itself.
     */
    fun inflateBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup): RepeatPaymentItemBinding =
        RepeatPaymentItemBinding.inflate(layoutInflater, viewGroup, false)

}
