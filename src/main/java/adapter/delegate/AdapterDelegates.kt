/*
 * Builds an adapter delegate for RepeatPaymentItem rows, wiring inflation and binding through
 * helper objects.
 */
package adapter.delegate

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.RepeatPaymentItemBinding
import repeatpayment.RepeatPaymentItem

/**
 * Only items that are RepeatPaymentItem pass the on check; other items go to other delegates.
 */
fun createDelegate(): AdapterDelegate<List<Any>> =
    adapterDelegateViewBinding<RepeatPaymentItem, Any, RepeatPaymentItemBinding>(
        viewBinding = BindingInflater::inflateBinding,
        on = { item, _, _ -> item is RepeatPaymentItem },
        block = DelegateSetup::bindDelegate,
        layoutInflater = InflaterFromParent::inflaterFrom
    )
