/*
 * Builds a delegate that inflates ItemBinding rows for BankItem.Item entries in a List<Any>, shows
 * each bank's name, logo and subscribe badge, and reports card taps through the handler with the
 * member id.
 */
package app.banks

import android.view.LayoutInflater
import android.view.View
import app.databinding.ItemBinding
import app.ui.R
import app.ui.util.loadImage
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate as c_2
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding as b_2

fun createCardDelegate(
    cardSelectionHandler: (bankMemberId: BankItem.Item.Id) -> Unit
): c_2<List<Any>> {
    // Only entries that are BankItem.Item pass the type check.
    return b_2<BankItem.Item, Any, ItemBinding>(
        { layoutInflater, root -> ItemBinding.inflate(layoutInflater, root, false) },
        { item, _, _ -> item is BankItem.Item },
        block = {
            bind {
                with(binding) {
                    bankCard.setOnClickListener { cardSelectionHandler(item.bankMemberId) }

                    // The badge is shown only when subscribing is unavailable; otherwise it is
                    // removed from the layout.
                    subscribeBadge.visibility = if (!item.isSubscribeAvailable) View.VISIBLE else View.GONE
                    bankNameText.text = item.bankName
                    // A missing logo URL falls back to the placeholder drawable.
                    bankLogo.loadImage(item.logoUrl, R.drawable.placeholder_logo)
                }
            }
        },
        layoutInflater = { parent -> LayoutInflater.from(parent.context) },
    )
}
