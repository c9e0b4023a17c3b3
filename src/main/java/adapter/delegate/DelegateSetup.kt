/*
 * Binds a RepeatPaymentItem into its row, filling icon, title and subtitle from the item or from
 * default resources.
 */
package adapter.delegate

import app.ui.util.resolveDrawable
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import strings.CoreStrings
import databinding.RepeatPaymentItemBinding
import repeatpayment.RepeatPaymentItem
import uikit.ColorIds

object DelegateSetup {

    fun bindDelegate(scope: AdapterDelegateViewBindingViewHolder<RepeatPaymentItem, RepeatPaymentItemBinding>) {
        // The bind block runs each time the holder gets an item, so every view is reset from the
        // current item rather than keeping earlier values.
        scope.bind {
            val viewBinding = scope.binding
            // Fall back to the default icon and texts when the item does not provide its own.
            viewBinding.icon.setImageDrawable(
                scope.context.resolveDrawable(scope.item.iconRes ?: ColorIds.repeatPaymentIcon)
            )
            viewBinding.title.text =
                scope.context.getString(scope.item.titleRes ?: CoreStrings.repeatPaymentTitle)
            viewBinding.subtitle.text =
                scope.context.getString(scope.item.subtitleRes ?: CoreStrings.repeatPaymentSubtitle)
        }
    }

}
