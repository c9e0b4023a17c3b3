/*
 * Wraps a single padded image showing the back icon inside a FrameLayout, giving it a fixed square
 * size, a transparent background, an alpha state-list animator and an accessibility description.
 * Clickability, focusability and click listeners set on the outer layout are forwarded to the
 * inner image, so the image and the frame respond alike.
 */
package com.yandex.pay.inapps.core.widgets.buttons

import app.animation.BottomSheetDefaults
import uikit.ColorIds
import android.animation.AnimatorInflater
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import strings.CoreStrings
import dimens.DimenRes

internal class BackButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * The only child and the part the user actually touches; the overrides below keep its click
     * and focus state in step with the frame.
     */
    private val button = ImageView(context)

    init {
        val paddingDimension = resources.getDimensionPixelSize(DimenRes.ypay_back_button_padding)
        val dimension = resources.getDimensionPixelSize(DimenRes.ypay_back_button_size)

        // Square: width and height use the same size dimension, and the padding set below is taken
        // from inside it.
        button.layoutParams = LayoutParams(
            dimension,
            dimension,
        )
        button.setPadding(paddingDimension, paddingDimension, paddingDimension, paddingDimension)
        button.stateListAnimator = AnimatorInflater.loadStateListAnimator(
            context,
            BottomSheetDefaults.ypay_state_list_animator_alpha,
        )
        button.isClickable = true
        button.isFocusable = true
        button.setBackgroundColor(context.getColor(android.R.color.transparent))
        button.setImageResource(ColorIds.ypay_ic_back)
        button.contentDescription = context.getString(CoreStrings.ypay_back_button_description)
        addView(button)
    }

    override fun setClickable(clickable: Boolean) {
        super.setClickable(clickable)
        button.isClickable = clickable
    }

    override fun setFocusable(focusable: Boolean) {
        super.setFocusable(focusable)
        button.isFocusable = focusable
    }

    /**
     * The same listener goes to both views, so a tap on the image or on any frame area outside it
     * triggers it; passing null clears it on both.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        button.setOnClickListener(listener)
    }
}
