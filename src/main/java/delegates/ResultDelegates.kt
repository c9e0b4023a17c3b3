/*
 * The payment result screen's other rows: the failure that lets the user pay again (the failure
 * row's views) and the placeholder while the result loads.
 */
package delegates

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.yandex.pay.inapps.databinding.YpayItemPaymentResultBinding
import com.yandex.pay.inapps.databinding.YpayItemPaymentResultPlaceholderBinding
import faildelegate.show
import items.PlaceholderItem
import items.RepeatPaymentItem

fun repeatPaymentItemDelegate() = adapterDelegateViewBinding<RepeatPaymentItem, Any, YpayItemPaymentResultBinding>(
    viewBinding = { layoutInflater, root -> YpayItemPaymentResultBinding.inflate(layoutInflater, root, false) },
    block = {
        bind { binding.show(item.titleTextId, item.subtitleTextId, item.imageId) }
    },
)

fun placeholderItemDelegate() = adapterDelegateViewBinding<PlaceholderItem, Any, YpayItemPaymentResultPlaceholderBinding>(
    viewBinding = { layoutInflater, root -> YpayItemPaymentResultPlaceholderBinding.inflate(layoutInflater, root, false) },
    block = {},
)
