/*
 * Displays an order summary row driven by a single SummaryItemState, and every assignment to state
 * redraws the row at once. In NORMAL mode, bindSummary sets the discount badge, the struck-through
 * order sum, the merchant name and the product count, and then bindTotal prints the payable total.
 * In LOADING mode, the total and label become transparent and the accessory image is hidden. Both
 * binders look up discountsMap by selectedDiscountType, so a missing entry means no discount is
 * shown and the plain order sum is the total.
 */
package com.yandex.pay.inapps.base.presentation.views.payment

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation.fadeIn
import app.animation.fadeOut
import com.yandex.pay.inapps.core.finances.FinancialAmount
import databinding.SummaryItemBinding
import java.util.Currency
import app.summary.SummaryItemStateView as SummaryItemState
import strings.PluralRes
import app.ui.util.hide
import viewutils.safeLocale

public class SummaryItemView @JvmOverloads internal constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = SummaryItemBinding.inflate(LayoutInflater.from(context), this)

    @Volatile
    public var state: SummaryItemState = SummaryItemState.EMPTY
        set(value) {
            field = value
            applyState(value)
        }

    private fun applyState(value: SummaryItemState) {
        when (value.summaryState) {
            SummaryItemState.SummaryState.NORMAL -> {
                bindSummary(value)
                bindTotal(value)
            }

            SummaryItemState.SummaryState.LOADING -> {
                // Alpha is set directly, not animated, so these views keep their layout space
                // while invisible until a NORMAL state fades them in.
                binding.ypayTotal.alpha = 0f
                binding.ypayContainerLabel.alpha = 0f
                binding.ypayCardItemAccessoryImage.hide()
            }
        }
    }

    private fun bindSummary(item: SummaryItemState) {
        binding.ypayContainerLabel.fadeIn()

        val discount = item.discountsMap[item.selectedDiscountType]
        if (discount != null) {
            binding.ypaySummaryViewSplitDiscount.update {
                copy(percent = discount.discount)
            }
            binding.ypaySummaryViewSplitDiscount.fadeIn()

            // The undiscounted order sum is shown crossed out beside the discount. For example, an
            // order of 1000 with a discounted sum of 900 shows 1000 struck through here and 900 as
            // the total.
            bindDiscountAmount(
                discountAmount = item.orderSum,
                currency = Currency.getInstance(item.currencyCode.toString())
            )
        } else {
            binding.ypayDiscountAmount.visibility = View.GONE
            binding.ypayDiscountIcon.visibility = View.GONE
            binding.ypaySummaryViewSplitDiscount.fadeOut()
        }

        if (item.merchantName != null) {
            binding.ypayMerchantName.visibility = View.VISIBLE
            binding.ypayCountLabel.visibility = View.VISIBLE
            binding.ypayMerchantName.text = item.merchantName
        } else {
            binding.ypayMerchantName.visibility = View.GONE
            binding.ypayCountLabel.visibility = View.GONE
            binding.ypayMerchantName.text = ""
        }

        // The count both selects the plural form and fills its placeholder. For example, 3 yields
        // the plural text formatted with 3.
        if (item.countProducts > 0) {
            binding.ypayCountText.text = resources.getQuantityString(
                PluralRes.productCount,
                item.countProducts,
                item.countProducts
            )

            binding.ypayCountText.visibility = View.VISIBLE
            binding.ypayCardItemAccessoryImage.visibility = View.VISIBLE
        } else {
            // A zero or negative count also hides the count label, even when a merchant name made
            // it visible just above.
            binding.ypayCountLabel.visibility = View.GONE
            binding.ypayCountText.text = ""
            binding.ypayCountText.visibility = View.GONE
            binding.ypayCardItemAccessoryImage.visibility = View.GONE
        }

        isEnabled = item.isClickable
    }

    private fun bindTotal(item: SummaryItemState) {
        binding.ypayTotal.fadeIn()

        val discount = item.discountsMap[item.selectedDiscountType]
        // The total falls back to orderSum when the selected discount type has no entry in
        // discountsMap.
        val total = discount?.discountedOrderSum ?: item.orderSum
        val currency = Currency.getInstance(item.currencyCode.toString())

        binding.ypayTotal.apply {
            text = total.formatWithCurrency(this@SummaryItemView.context.safeLocale, currency)
        }
    }

    private fun bindDiscountAmount(
        discountAmount: FinancialAmount,
        currency: Currency,
    ) {
        with(binding.ypayDiscountAmount) {
            // Strike-through is added to the paint flags already set on this view.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            text = discountAmount.formatWithCurrency(context.safeLocale, currency)
            visibility = View.VISIBLE
            binding.ypayDiscountIcon.visibility = View.VISIBLE
        }
    }
}
