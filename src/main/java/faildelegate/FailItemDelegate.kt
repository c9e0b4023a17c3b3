/*
 * The failure row of the payment result screen: its icon, title and subtitle.
 */
package faildelegate

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.yandex.pay.inapps.databinding.YpayItemPaymentResultBinding
import items.FailItem

fun failItemDelegate() = adapterDelegateViewBinding<FailItem, Any, YpayItemPaymentResultBinding>(
    viewBinding = { layoutInflater, root -> YpayItemPaymentResultBinding.inflate(layoutInflater, root, false) },
    block = {
        bind { binding.show(item.titleTextId, item.subtitleTextId, item.imageId) }
    },
)

/** Shows the texts and the icon that are given; a missing one is left out. */
fun YpayItemPaymentResultBinding.show(titleTextId: Int?, subtitleTextId: Int?, imageId: Int?) {
    titleTextId?.let(ypayPaymentResultTitle::setText)
    subtitleTextId?.let(ypayPaymentResultSubtitle::setText)
    imageId?.let(ypayPaymentResultImage::setImageResource)
}
