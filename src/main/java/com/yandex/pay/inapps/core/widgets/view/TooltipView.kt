/*
 * Stacks tooltip text vertically with equal horizontal padding on both sides. It also computes the
 * range of x positions where the tooltip can sit centred on a target while staying inside its
 * parent.
 */
package com.yandex.pay.inapps.core.widgets.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewParent
import android.widget.LinearLayout
import androidx.annotation.StringRes
import databinding.TooltipBinding
import dimens.DimenRes

internal class TooltipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val pointerWidth = resources.getDimension(DimenRes.pointerWidth).toInt()
    private val pointerHeight = resources.getDimension(DimenRes.pointerHeight).toInt()

    private val horizontalPadding = resources.getDimension(DimenRes.horizontalPadding).toInt()

    /**
     * Example: a pointer 24 wide and 12 high with padding 16 gives 24 + 6 + 16 = 46.
     */
    private val pointsOffset = pointerWidth + (pointerHeight / 2) + horizontalPadding

    private val binding = TooltipBinding.inflate(LayoutInflater.from(context), this)

    var anchor: View? = null

    private var init = false

    init {
        init = true
        this.orientation = VERTICAL
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
    }

    fun setText(@StringRes resId: Int) {
        binding.tooltipText.text = this.resources.getString(resId)
    }

    private val maxTargetXForCenteringPointer: Float
        get() = parent.getParentWidth() - measuredWidth / 2f - horizontalPadding

    private val minTargetXForCenteringPointer: Float
        get() = measuredWidth / 2f + horizontalPadding

    private companion object {
        fun ViewParent.getParentWidth(): Int {
            // The cast assumes the parent is a View and throws otherwise.
            return (this as View).width
        }
    }
}
