/*
 * Builds one SplitPlanItemView per list entry for AnimatedListLayout, full width with wrapped
 * height, and routes the two callbacks stored here into each item.
 */
package com.yandex.pay.inapps.feature.splitview.parts.list

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.yandex.pay.inapps.feature.splitview.anim.AnimatedConstraintLayout
import com.yandex.pay.inapps.feature.splitview.anim.AnimatedListLayout
import com.yandex.pay.inapps.feature.splitview.parts.item.SplitPlanItemView
import app.split3.SplitPlanItemBase
import app.payments.SplitPlan

internal class SplitPlansAnimatedList : AnimatedListLayout<SplitPlanItemBase> {

  private var planChangingHandler: ((SplitPlan) -> Unit)? = null

  @JvmOverloads
  constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
  ) : super(context, attrs, defStyleAttr)

  /**
   * The current handler is passed to each item when the item is created, so a handler set later
   * only reaches items created afterwards.
   */
  fun setupPaymentIncreasedHintClickHandler(handler: () -> Unit) {
    this.paymentIncreasedHintClickHandler = handler
  }

  private var paymentIncreasedHintClickHandler: () -> Unit = {}

  fun setupPlanChangingHandler(handler: ((SplitPlan) -> Unit)?) {
    this.planChangingHandler = handler
  }

  override fun createEntryLayout(state: SplitPlanItemBase): AnimatedConstraintLayout<SplitPlanItemBase> {
    // The plan lambda reads planChangingHandler at click time, so changing or clearing it also
    // affects items already shown; while it is null, taps do nothing.
    return SplitPlanItemView(context, paymentIncreasedHintClickHandler) { plan ->
      planChangingHandler?.invoke(plan)
    }
      .apply {
        this.layoutParams = LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT,
          LinearLayout.LayoutParams.WRAP_CONTENT
        )
      }
  }
}
