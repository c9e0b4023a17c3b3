/*
 * Hosts a single main button and forwards its clicks to a replaceable callback. The click listener
 * is registered once in init. It reads onMainButtonClick only when a click happens, so bind can
 * swap the callback, title and status at any time without re-registering. A null callback turns
 * clicks into no-ops.
 */
package com.yandex.pay.inapps.base.presentation.views.buttons

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import states.ButtonState.Status as ButtonStatus
import databinding.ButtonBottomBarBinding
import app.ui.util.AccessibilityHelper

class ButtonBottomBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = ButtonBottomBarBinding.inflate(LayoutInflater.from(context), this, true)

    var onMainButtonClick: (() -> Unit)? = null

    /**
     * Reads and writes through the button's state object. The setter copies the state and changes
     * only the text, so the current status is kept.
     */
    var mainButtonTitle: String
        get() = binding.ypayButton.state.text
        set(value) {
            binding.ypayButton.state =
                binding.ypayButton.state.copy(text = value)
        }

    init {
        binding.ypayButton.setOnClickListener(this::onButtonClick)
        // Reports the button to accessibility services with the Button class.
        AccessibilityHelper.setRole(binding.ypayButton, Button::class.java)
    }

    private fun onButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
        onMainButtonClick?.invoke()
    }

    fun bind(
        state: ButtonStatus,
        title: String,
        onClick: (() -> Unit)?
    ) {
        // Status is applied before the title. The title setter copies whatever state the status
        // update left, so the new status is kept.
        binding.ypayButton.updateStatus(state)
        this.mainButtonTitle = title
        this.onMainButtonClick = onClick
    }
}
