/*
 * Builds the list-adapter delegates that turn each kind of payment-method item into a selectable
 * row view. Every delegate inflates its own binding. On each bind it derives the row's state from
 * the shared selected-item source, sets texts and images, and sends clicks back through the
 * supplied handler with the bound item. Selection is not tracked here: the caller feeds the chosen
 * item into selectedItemFlow, and each row compares it with its own item to decide whether it is
 * highlighted. Only the logo row takes a fixed state and ignores selection.
 */
package app.ui.list

import androidx.core.view.isVisible
import app.databinding.BankCardItemBinding
import app.databinding.CardItemBinding
import app.databinding.PlainItemBinding
import app.databinding.SbpItemBinding
import app.databinding.TokenItemBinding
import app.databinding.UserSbpItemBinding
import app.payment.card.BankCardItem
import app.payment.card.CardBackground
import app.payment.card.CardItem
import app.payment.card.ListItem
import app.payment.card.PlainItem
import app.payment.card.UserSbpToken
import app.resources.R
import app.ui.util.loadImage
import app.ui.util.resolveDrawable
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.yandex.pay.inapps.core.widgets.view.carousel.PaymentMethodSelectableView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Row for a user card; its state carries the card's own background, and the bank logo, bank name
 * and card info all come from the item.
 */
fun cardDelegate(
  listItemClickHandler: (ListItem) -> Unit,
  selectedItemFlow: Flow<ListItem>,
) = adapterDelegateViewBinding<CardItem.UserCard, ListItem, CardItemBinding>(
  viewBinding = { layoutInflater, root -> CardItemBinding.inflate(layoutInflater, root, false) },
  block = {
    bind {
      // Each emitted item becomes a new state, and selected is true only when that item equals
      // this row's item under ==. Emitting this card highlights this row, and emitting any other
      // item clears it.
      binding.root.collectStates(
        selectedItemFlow.map { selectedItem ->
          PaymentMethodSelectableView.State(
            background = item.background,
            selected = selectedItem == item,
          )
        }
      )
      binding.content.bankLogo.loadImage(item.logoUrl, R.drawable.card_bank_logo_placeholder)
      binding.content.bankName.text = item.bankName
      binding.content.cardInfo.text = item.cardInfo
      // The listener is set again on every bind, so a recycled row reports the item it currently
      // shows rather than one from an earlier bind.
      binding.root.setOnClickListener {
        listItemClickHandler(item)
      }
    }
  },
)

/**
 * Shows a fixed logo background and is never marked as selected.
 */
fun logoDelegate(
  listItemClickHandler: (ListItem) -> Unit,
) = adapterDelegateViewBinding<ListItem.Logo, ListItem, SbpItemBinding>(
  viewBinding = { layoutInflater, root -> SbpItemBinding.inflate(layoutInflater, root, false) },
  block = {
    bind {
      binding.root.render(
        PaymentMethodSelectableView.State(
          background = context.resolveDrawable(R.drawable.sbp_logo)?.let { CardBackground.Image.Resource(it) }
              ?: CardBackground.None,
          selected = false,
        )
      )
      binding.root.setOnClickListener {
        listItemClickHandler(item)
      }
    }
  },
)

/**
 * Row with an always-empty background whose state changes only with selection; it sets no text or
 * images.
 */
fun bankCardDelegate(
  listItemClickHandler: (ListItem) -> Unit,
  selectedItemFlow: Flow<ListItem>,
) = adapterDelegateViewBinding<BankCardItem, ListItem, BankCardItemBinding>(
  viewBinding = { layoutInflater, root -> BankCardItemBinding.inflate(layoutInflater, root, false) },
  block = {
    bind {
      binding.root.collectStates(
        selectedItemFlow.map { selectedItem ->
          PaymentMethodSelectableView.State(
            background = CardBackground.None,
            selected = selectedItem == item,
          )
        }
      )
      binding.root.setOnClickListener {
        listItemClickHandler(item)
      }
    }
  },
)

/**
 * Same shape as bankCardDelegate, but for PlainItem with its own layout.
 */
fun plainDelegate(
  listItemClickHandler: (ListItem) -> Unit,
  selectedItemFlow: Flow<ListItem>,
) = adapterDelegateViewBinding<PlainItem, ListItem, PlainItemBinding>(
  viewBinding = { layoutInflater, root -> PlainItemBinding.inflate(layoutInflater, root, false) },
  block = {
    bind {
      binding.root.collectStates(
        selectedItemFlow.map { selectedItem ->
          PaymentMethodSelectableView.State(
            background = CardBackground.None,
            selected = selectedItem == item,
          )
        }
      )
      binding.root.setOnClickListener {
        listItemClickHandler(item)
      }
    }
  }
)

/**
 * Pay-card row; it uses the item's background for its state and shows only cardInfo, with no logo
 * or bank name.
 */
fun tokenDelegate(
  listItemClickHandler: (ListItem) -> Unit,
  selectedItemFlow: Flow<ListItem>,
) = adapterDelegateViewBinding<CardItem.PayCard, ListItem, TokenItemBinding>(
  viewBinding = { layoutInflater, root -> TokenItemBinding.inflate(layoutInflater, root, false) },
  block = {
    bind {
      binding.root.collectStates(
        selectedItemFlow.map { selectedItem ->
          PaymentMethodSelectableView.State(
            background = item.background,
            selected = selectedItem == item,
          )
        }
      )

      binding.content.cardInfo.text = item.cardInfo
      binding.root.setOnClickListener {
        listItemClickHandler(item)
      }
    }
  },
)

/**
 * Row for a user SBP token, showing the bank name and a logo whose container can be hidden.
 */
fun userSbpDelegate(
  listItemClickHandler: (ListItem) -> Unit,
  selectedItemFlow: Flow<ListItem>,
) = adapterDelegateViewBinding<UserSbpToken, ListItem, UserSbpItemBinding>(
  viewBinding = { layoutInflater, root -> UserSbpItemBinding.inflate(layoutInflater, root, false) },
  block = {
    bind {
      binding.root.collectStates(
        selectedItemFlow.map { selectedItem ->
          PaymentMethodSelectableView.State(
            background = item.background,
            selected = selectedItem == item,
          )
        }
      )
      binding.content.bankName.text = item.bankName
      binding.content.logoContainer.apply {
        // The container is made visible on every bind because an earlier bind's callback may have
        // hidden it on this recycled view. Without this step, a reused row could stay without its
        // logo even when the new item has one.
        isVisible = true
        // The callback hides the logo again
        binding.content.bankLogo.loadImage(item.logoUrl, R.drawable.sbp_bank_logo_placeholder) {
          binding.content.logoContainer.isVisible = false
        }
      }
      binding.root.setOnClickListener {
        listItemClickHandler(item)
      }
    }
  },
)
