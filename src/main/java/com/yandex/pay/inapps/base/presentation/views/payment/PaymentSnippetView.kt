/*
 * Renders a payment row whose only declared state is loading. On construction it applies equal top
 * and bottom padding from a dimension resource and enters the loading look at once, so the row
 * never appears unstyled. In the loading look the label is hidden, the shimmer fades in, and the
 * icon, text and accessory image fade out.
 */
package com.yandex.pay.inapps.base.presentation.views.payment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation.fadeIn
import app.animation.fadeOut
import databinding.PaymentSnippetBinding
import dimens.DimenRes
import app.ui.util.getDimension2
import app.ui.util.hide

internal class PaymentSnippetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val binding = PaymentSnippetBinding.inflate(LayoutInflater.from(context), this)

    init {
        val pad = context.getDimension2(DimenRes.snippetVerticalPadding).toInt()
        setPadding(0, pad, 0, pad)
        setState(State.Loading)
    }

    fun setState(state: State) {
        // Loading is the only case declared in the sealed State interface, so this check covers
        // every value the method can receive.
        if (state is State.Loading) {
            binding.showLoading()
        }
    }

    private fun PaymentSnippetBinding.showLoading() {
        ypayLabel.hide()
        ypayShimmer.fadeIn()
        ypayIcon.fadeOut()
        ypayText.fadeOut()
        ypayAccessoryImage.fadeOut()
    }

    sealed interface State {
        object Loading : State
    }

    private companion object
}
