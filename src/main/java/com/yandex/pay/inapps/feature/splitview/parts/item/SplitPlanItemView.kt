/*
 * Shows one split plan entry. It inflates its layout into itself and hands the hint-click callback
 * to the progress child once. On every state bind it shows the plan's months and payment count
 * and points the root click listener at that state's splitPlans, so a tap reports the plan bound
 * last.

 */
package com.yandex.pay.inapps.feature.splitview.parts.item

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.view.LayoutInflater
import listanimation.AnimationType
import com.yandex.pay.inapps.feature.splitview.anim.AnimatedConstraintLayout
import databinding.SplitPlanItemBinding
import app.split3.SplitPlanItemBase
import app.split3.SplitPlanItemClickListener
import app.payments.SplitPlan
import strings.CoreStrings


internal class SplitPlanItemView(
  context: Context,
  private val onPaymentIncreasedHintClick: () -> Unit,
  private val onPlanSelect: (SplitPlan) -> Unit
) : AnimatedConstraintLayout<SplitPlanItemBase>(context) {

  private val binding = SplitPlanItemBinding.inflate(LayoutInflater.from(context), this)

  init {
    binding.splitProgress.onPaymentIncreasedHintClick = onPaymentIncreasedHintClick
  }

  /**
   * An empty animator set ends as soon as it starts, so state changes apply at once, with no
   * animation.
   */
  override fun createAnimator(state: SplitPlanItemBase, action: AnimationType): Animator {
    bind(state)
    return AnimatorSet()
  }


  override fun bindState(state: SplitPlanItemBase) {
    bind(state)
  }

  private fun bind(state: SplitPlanItemBase) {
    val plan = state.splitPlans
    binding.planTitle.text = context.getString(CoreStrings.splitPlanTitle, plan.termInMonths, plan.payments.size)
    binding.root.setOnClickListener(SplitPlanItemClickListener(this, state))
  }

  fun selectPlan(state: SplitPlanItemBase) = onPlanSelect(state.splitPlans)

  private companion object
}
