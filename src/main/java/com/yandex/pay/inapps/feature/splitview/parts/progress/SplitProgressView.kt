/*
 * Lays out children in one horizontal Flow row that fills this view. The gap comes from the
 * splitProgressGap dimension, and the chain is spread so the first and last items touch the edges.
 */
package com.yandex.pay.inapps.feature.splitview.parts.progress

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import dimens.DimenRes

internal class SplitProgressView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

  private val flow = Flow(context)

  private val gapSize = context.resources.getDimensionPixelSize(DimenRes.splitProgressGap)
  private var items = emptyList<Any>()

  init {
    // Keeps an id set from XML and only generates one when none exists.
    if (id == View.NO_ID) {
      id = generateViewId()
    }
    flow.id = generateViewId()
    flow.setHorizontalGap(gapSize)

    flow.setOrientation(Flow.HORIZONTAL)
    flow.setHorizontalStyle(Flow.CHAIN_SPREAD_INSIDE)
    flow.setLayoutParams(LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    addView(flow)
  }

  /**
   * A no-op until SplitPlanItemView assigns it.
   */
  var onPaymentIncreasedHintClick: () -> Unit = {}

  companion object
}
