/*
 * Shows a horizontal carousel of payment choices: saved cards, SBP tokens, an entry for adding a
 * new card and an entry for linking a new SBP token. The list adapter holds one delegate per entry
 * kind. Each delegate calls a private handler here, and that handler passes the click on to its
 * optional listener. An inline item decoration adds the same gap on both sides of every item.
 */
package com.yandex.pay.inapps.core.widgets.payments

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import H7.CardSelectionDelegate
import H7.NewCardSelectionDelegate
import H7.NewPaymentTokenDelegate
import H7.SbpTokenDelegate
import contracts.PaymentMethodItem
import contracts.SbpTokenInfo
import contracts.UserCardInfo
import dimens.DimenRes
import delegate.DelegateListAdapter
import recycler.disableChangeAnimations
import util.getDimension

/**
 * RecyclerView для отображения элемента:
 * - выбора привязанной карты
 * - создания новой карты
 * - Selectable SBP token
 * - Привязка нового SBP токена
 * в горизонтальном карусельном виде
 */
internal class CarouselPaymentMethodsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * The delegates for new cards and new tokens take handlers with no arguments, because those
     * entries carry no id.
     */
    private var adapter = DelegateListAdapter(
        delegates = arrayOf(
            CardSelectionDelegate.createCardSelectionDelegate(::onCardClick),
            SbpTokenDelegate.createSbpTokenDelegate(::onSbpTokenClick),
            NewCardSelectionDelegate.createNewCardSelectionDelegate(::onNewCardClick),
            NewPaymentTokenDelegate.createNewPaymentTokenDelegate(::onNewSbpTokenSelected),
        ),
        diffCallback = PaymentMethodDiffCallback()
    )
    private var cardClickListener: ((UserCardInfo.Id) -> Unit)? = null
    private var sbpTokenClickListener: ((SbpTokenInfo.Id) -> Unit)? = null
    /**
     * Used by the new-card entry; the call passes no id.
     */
    private var newCardClickListener: (() -> Unit)? = null
    /**
     * Used by the new SBP token entry.
     */
    private var newSbpTokenListener: (() -> Unit)? = null
    /**
     * toInt() truncates the pixel size, so 12.7 px becomes 12.
     */
    private val itemSpacing: Int = context.getDimension(DimenRes.carouselItemSpacing).toInt()

    init {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        setAdapter(adapter)

        // Both sides of every item get itemSpacing, so two neighbours are 2 × itemSpacing apart (8
        // px gives 16 px), while the first and last items are only itemSpacing from the edges.
        addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: State
            ) {
                // Top and bottom are left unset, so items get no vertical offset.
                outRect.right = itemSpacing
                outRect.left = itemSpacing
            }
        })

        disableChangeAnimations()
    }

    private fun onCardClick(id: UserCardInfo.Id) {
        cardClickListener?.invoke(id)
    }

    private fun onNewCardClick() {
        newCardClickListener?.invoke()
    }

    /**
     * The safe call ignores the selection when no listener is set.
     */
    private fun onNewSbpTokenSelected() {
        newSbpTokenListener?.invoke()
    }

    private fun onSbpTokenClick(token: SbpTokenInfo.Id) {
        sbpTokenClickListener?.invoke(token)
    }

    private class PaymentMethodDiffCallback : DiffUtil.ItemCallback<PaymentMethodItem>() {
        // Items are never treated as the same one, so every update rebinds the item.
        override fun areItemsTheSame(oldItem: PaymentMethodItem, newItem: PaymentMethodItem): Boolean = false

        override fun areContentsTheSame(oldItem: PaymentMethodItem, newItem: PaymentMethodItem): Boolean =
            oldItem == newItem
    }
}
