/*
 * Builds a tappable "add new card" row. The frame holds one ConstraintLayout set to the shared
 * card-item height with horizontal margins, and the layout is inflated into it. Click listeners
 * are forwarded to the inflated root, which is also the view marked with the Button class name and
 * given the card foreground, so the announced, highlighted and clickable areas are one view.
 */
package com.yandex.pay.inapps.base.presentation.views.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.AddNewCardItemBinding
import dimens.DimenRes
import uikit.ColorIds
import app.ui.util.AccessibilityHelper
import app.ui.util.resolveViewDrawable

internal class AddNewCardItemView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val contentLayout: ConstraintLayout
    private val binding: AddNewCardItemBinding

    init {
        contentLayout = ConstraintLayout(context)

        // LayoutParams here is FrameLayout's, which takes margins; with MATCH_PARENT width, a 360
        // px parent and a 16 px margin leave a 328 px row.
        contentLayout.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(DimenRes.cardItemHeight)
        )
            .apply {
                val margin = resources.getDimensionPixelSize(DimenRes.cardItemHorizontalMargin)
                setMargins(
                    margin, 0, margin, 0
                )
            }

        addView(contentLayout)

        binding = AddNewCardItemBinding.inflate(LayoutInflater.from(context), contentLayout)
        binding.root.apply {
            AccessibilityHelper.setRole(this as View, Button::class.java)
            foreground = resolveViewDrawable(ColorIds.cardForeground)
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        binding.root.setOnClickListener(listener)
    }
}
