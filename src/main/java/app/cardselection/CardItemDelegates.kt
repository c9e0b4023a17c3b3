/*
 * Builds an adapter delegate for card rows using ItemCardBinding. On every bind, a root click
 * listener passes the bound item's card, possibly null, to cardSelectionHandler.
 */
package app.cardselection

import app.cardselection.databinding.ItemCardBinding
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun createCardItemDelegate(
    cardSelectionHandler: (SpendCard.SpendCardDisplay?) -> Unit,
) = adapterDelegateViewBinding<
    CardsListContentState.CardInfo,
    CardsListContentState,
    ItemCardBinding
>(
    viewBinding = { layoutInflater, root ->
        ItemCardBinding.inflate(layoutInflater, root, false)
    },
    block = {
        bind {
            binding.root.setOnClickListener {
                cardSelectionHandler.invoke(item.card)
            }
        }
    },
)
