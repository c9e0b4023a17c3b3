/*
 * Shows a loading placeholder shaped like a card row: a ShimmerFrameLayout with the shared card
 * height and horizontal margins, painted with the loader background. Unlike the other card rows,
 * the foreground and the clickable and focusable flags are set on this outer frame. As a result
 * the whole frame, margins included, carries them.
 */
package com.yandex.pay.inapps.base.presentation.views.card

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import com.facebook.shimmer.ShimmerFrameLayout
import dimens.DimenRes
import uikit.ColorIds
import app.ui.util.resolveViewDrawable

internal class CardLoaderView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val shimmerLayout: ShimmerFrameLayout

    init {
        shimmerLayout = ShimmerFrameLayout(context)
        shimmerLayout.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(DimenRes.cardItemHeight)
        )
            .apply {
                val margin = resources.getDimensionPixelSize(DimenRes.cardItemHorizontalMargin)
                setMargins(
                    margin, 0, margin, 0
                )
            }

        addView(shimmerLayout)

        foreground = resolveViewDrawable(ColorIds.cardForeground)
        isClickable = true
        isFocusable = true

        // The background goes on the shimmer child, so the margins are left uncovered.
        shimmerLayout.background =
            ResourcesCompat.getDrawable(resources, ColorIds.cardLoaderBackground, context.theme)
    }
}
