/*
 * Shows a split discount percentage kept in an immutable UserSplitDiscountState. Callers change it
 * only through update, which applies a transform to the state and then redraws. The text gets a
 * minus sign for positive values and is either suffixed with a percent sign or inserted into an
 * up-to string.
 */
package com.yandex.pay.inapps.core.widgets.discounts

import databinding.UserSplitDiscountBinding
import models.UserSplitDiscountState
import strings.CoreStrings
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import java.math.BigDecimal

internal class UserSplitDiscountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = UserSplitDiscountBinding.inflate(LayoutInflater.from(context), this, true)

    @Volatile
    private var state = UserSplitDiscountState.initial()

    private fun updateViews() {
        // signum is used rather than equals, so a zero with any scale, such as 0.00, still hides
        // the container.
        if (state.hideWhenZero && state.percent.signum() == 0) {
            binding.discountContainer.visibility = View.GONE
            return
        } else {
            binding.discountContainer.visibility = View.VISIBLE
        }
        // Positive discounts are prefixed with a typographic minus sign
        val text = if (state.percent > BigDecimal.ZERO) {
            "\u2212${state.percent}"
        } else {
            state.percent
        }

        // For example, percent 15 with isUpTo false shows the minus sign, then 15%. With isUpTo
        // true, the same signed text is inserted into the localized format string.
        binding.discountText.text = if (state.isUpTo) {
            context.getString(CoreStrings.ypay_up_to_to_n_percent).format(text.toString())
        } else {
            "$text%"
        }
    }

    fun update(
        update: UserSplitDiscountState.() -> UserSplitDiscountState,
    ) {
        state = state.update()
        updateViews()
    }
}
