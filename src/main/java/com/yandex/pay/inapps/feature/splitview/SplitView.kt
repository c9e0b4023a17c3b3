/*
 * Hosts the split toggle, an info button and the split content, and passes user actions to
 * handlers set from outside. Clicks on the switch and the info button go to stored nullable
 * handlers, so they do nothing until a handler is set. The plan and hint handlers are not stored
 * here but handed straight to splitContent.
 */
package com.yandex.pay.inapps.feature.splitview

import databinding.SplitViewBinding
import app.payments.SplitPlan
import app.payments.SplitViewState
import app.split3.SplitPlanItem
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.ui.util.setDebouncedClickListener

import com.yandex.pay.inapps.core.widgets.layouts.coroutunes.CoroutinesConstraintLayout
import kotlinx.coroutines.CoroutineScope

internal class SplitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoroutinesConstraintLayout(context, attrs, defStyleAttr) {

    private var enablingHandler: ((Boolean) -> Unit)? = null
    private var splitInfoHandler: (() -> Unit)? = null
    private val binding: SplitViewBinding = SplitViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        with(binding.enablingSwitch) {
            setAnimationDuration(50)
            setOnClickListener {
                onEnablingClicked(binding)
            }
        }

        with(binding.ypaySplitInfo) {
            // Taps reach splitInfoHandler only through the debounced listener with an 800 ms
            // window.
            setDebouncedClickListener(800L) {
                splitInfoHandler?.invoke()
            }
        }
    }

    override fun onScopeReady(coroutineScope: CoroutineScope) = Unit

    fun setupEnablingHandler(handler: ((Boolean) -> Unit)?) {
        enablingHandler = handler
    }

    fun setupPaymentIncreasedHintClickHandler(handler: () -> Unit) {
        binding.splitContent.setupPaymentIncreasedHintClickHandler(handler)
    }

    fun setupPlanChangingHandler(handler: ((SplitPlan) -> Unit)?) {
        binding.splitContent.setupPlanChangingHandler(handler)
    }

    fun setupSplitInfoHandler(handler: (() -> Unit)?) {
        splitInfoHandler = handler
    }

    /**
     * Shows whether split is on and one row for the root plan of each of the state's containers.
     */
    fun setState(state: SplitViewState) {
        binding.enablingSwitch.isChecked = state.isEnabled
        binding.splitContent.submit(state.plansState.planContainers.map { SplitPlanItem(it.rootSplitPlan) })
    }


    /**
     * The handler gets the negation of isChecked, as read when the click listener runs.
     */
    private fun onEnablingClicked(binding: SplitViewBinding) {
        val checked = binding.enablingSwitch.isChecked
        enablingHandler?.invoke(!checked)
    }

    companion object {}
}
