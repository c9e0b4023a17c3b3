/*
 * Builds an adapter delegate for card-selection rows. Each view holder inflates
 * ItemCardSelectionBinding, and every bind sets a root click listener that passes the bound item's
 * card, which may be null, to cardSelectionHandler.
 */
package app.cardselection

import app.cardselection.databinding.ItemCardSelectionBinding
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun createCardSelectionDelegate(
    cardSelectionHandler: (SpendCard.SpendCardDisplay?) -> Unit,
) = adapterDelegateViewBinding<
    CardsListContentState.CardSelectionInfo,
    CardsListContentState,
    ItemCardSelectionBinding
>(
    viewBinding = { layoutInflater, root ->
        ItemCardSelectionBinding.inflate(layoutInflater, root, false)
    },
    block = {
        bind {
            binding.root.setOnClickListener {
                cardSelectionHandler.invoke(item.card)
            }
        }
    },
)
