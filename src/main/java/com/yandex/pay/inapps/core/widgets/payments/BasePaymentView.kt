/*
 * Shows the user's payment items, saved cards and SBP tokens, as a vertical scrolling list with a
 * themed background and even spacing between rows. Each row kind is drawn by its own delegate in a
 * shared list adapter. A click on a row goes to a private handler here, which passes the id on to
 * the matching listener if one is set. A new item list is compared with the old one using the
 * nested diff callback.
 */
package com.yandex.pay.inapps.core.widgets.payments

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import contracts.PaymentItem
import contracts.SbpTokenInfo
import contracts.UserCardInfo
import decoration.PaymentItemDecoration
import app.cardselection.CardSelectionDelegates
import delegates.SbpTokenItemDelegates
import dimens.DimenRes
import delegate.DelegateListAdapter
import recycler.disableChangeAnimations
import uikit.ColorIds
import util.resolveDrawable

internal class BasePaymentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Each delegate gets a method reference on this view, so every row click comes back through
     * onCardClick or onSbpTokenClick.
     */
    private val adapter = DelegateListAdapter(
        delegates = arrayOf(
            CardSelectionDelegates.createCardSelectionDelegate(::onCardClick),
            SbpTokenItemDelegates.createSbpTokenItemDelegate(::onSbpTokenClick),
        ),
        diffCallback = PaymentDiffCallback()
    )
    /**
     * While this is null, card clicks are silently dropped.
     */
    private var cardClickListener: ((UserCardInfo.Id) -> Unit)? = null
    private var sbpTokenClickListener: ((SbpTokenInfo.Id) -> Unit)? = null

    init {
        // Not reversed, so the first item is at the top.
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        background = context.resolveDrawable(ColorIds.paymentsBackground)

        // The same pixel value goes into both spacing arguments of the decoration.
        context.resources.getDimensionPixelSize(DimenRes.paymentItemSpacing)
            .also { addItemDecoration(PaymentItemDecoration(context, it, it)) }

        setAdapter(adapter)

        disableChangeAnimations()
    }

    /**
     * The safe call makes a click a no-op when no listener is set.
     */
    private fun onCardClick(id: UserCardInfo.Id) {
        cardClickListener?.invoke(id)
    }

    private fun onSbpTokenClick(token: SbpTokenInfo.Id) {
        sbpTokenClickListener?.invoke(token)
    }

    private class PaymentDiffCallback : DiffUtil.ItemCallback<PaymentItem>() {
        // Items are never treated as the same one, so every update rebinds the row.
        override fun areItemsTheSame(oldItem: PaymentItem, newItem: PaymentItem): Boolean = false

        override fun areContentsTheSame(oldItem: PaymentItem, newItem: PaymentItem): Boolean =
            oldItem == newItem
    }
}
