/*
 * Renders the primary action button from one ButtonState value: every assignment to state redraws
 * the status visuals, the size variant, the title and the optional subtitle. The initial size,
 * text and enabled flag come from the MainButton XML attributes, each read through its own
 * styled-attributes lookup. Status changes go through updateStatus, which skips no-op updates.
 * ENABLED, DISABLED and LOADING each set colours, clickability and the foreground. A custom
 * outline provider clips the button to a rounded rectangle.
 */
package com.yandex.pay.inapps.core.widgets.buttons

import states.ButtonState
import states.ButtonState.Size
import states.ButtonState.Status
import databinding.MainButtonBinding
import uikit.ColorIds
import uikit.ColorRes
import uikit.Styleables
import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.ui.util.hide
import app.ui.util.resolveViewDrawable
import app.ui.util.show
import dimens.DimenRes

internal class MainButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Passing this as the parent attaches the inflated views directly to the button.
     */
    private val binding = MainButtonBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The setter calls applyState, so replacing the state redraws even when the new value equals
     * the old one. The initial value does not go through the setter, so the first redraw happens
     * in init.
     */
    @Volatile
    var state = ButtonState.initial()
        set(value) {
            field = value
            applyState(value)
        }

    init {
        // Default background. showEnabled may swap it depending on state.enabled, while DISABLED
        // and LOADING leave whatever is already set.
        background = resolveViewDrawable(ColorIds.ypay_main_button_background)

        // This assignment triggers the first applyState, using the initial status together with
        // the values read from XML.
        state = state.copy(
            size = readSize(attrs),
            text = readText(attrs),
            enabled = readEnabled(attrs),
        )

        // Clipping to the outline makes the background and the loading foreground follow the
        // rounded corners.
        setClipToOutline(true)
        outlineProvider = RoundRectOutlineProvider()
    }

    private fun readSize(attrs: AttributeSet?): Size {
        val typedArray = context.obtainStyledAttributes(attrs, Styleables.MainButton, 0, 0)
        try {
            val size = typedArray.getInt(Styleables.MainButton_size, 0)
            // Maps the attribute integer to Size by ordinal, so XML values must follow the enum's
            // declaration order. A missing attribute gives 0, the first constant, and an
            // out-of-range value throws.
            return Size.values().associateBy { it.ordinal }[size]
                ?: throw IllegalStateException("Unsupported size: $size")
        } finally {
            // Recycled in finally, so the TypedArray is released even when the size lookup throws.
            typedArray.recycle()
        }
    }

    private fun readEnabled(attrs: AttributeSet?): Boolean {
        val typedArray = context.obtainStyledAttributes(attrs, Styleables.MainButton, 0, 0)
        return try {
            typedArray.getBoolean(Styleables.MainButton_enabled, false)
        } finally {
            typedArray.recycle()
        }
    }

    private fun readText(attrs: AttributeSet?): String {
        val typedArray = context.obtainStyledAttributes(attrs, Styleables.MainButton, 0, 0)
        return try {
            // A missing text attribute yields an empty string rather than null.
            typedArray.getString(Styleables.MainButton_text).orEmpty()
        } finally {
            typedArray.recycle()
        }
    }

    private fun applyState(newState: ButtonState) {
        when (newState.status) {
            Status.ENABLED -> showEnabled()
            Status.DISABLED -> showDisabled()
            Status.LOADING -> showLoading()
        }

        // SMALL shows only the icon and FULL shows only the text container.
        when (newState.size) {
            Size.SMALL -> {
                binding.ypayContainerMainbutton.hide()
                binding.icon.show()
            }
            Size.FULL -> {
                binding.ypayContainerMainbutton.show()
                binding.icon.hide()
            }
        }

        binding.title.text = newState.text
        // When subtext is null, the subtitle is removed from layout entirely rather than shown
        // blank.
        if (newState.subtext == null) {
            binding.subtitle.visibility = View.GONE
        } else {
            binding.subtitle.text = newState.subtext
            binding.subtitle.visibility = View.VISIBLE
        }
    }

    private fun showDisabled() {
        binding.title.setTextColor(context.getColor(ColorRes.ypay_main_button_text_disabled))
        binding.subtitle.setTextColor(context.getColor(ColorRes.ypay_main_button_text_disabled))
        isEnabled = false
        isClickable = false
        // Clears any spinner left by a previous LOADING state.
        foreground = null
    }

    private fun showEnabled() {
        // The enabled flag read from XML picks the colour and background variant; it is
        // independent of status.
        binding.title.setTextColor(context.getColor(if (state.enabled) ColorRes.ypay_main_button_text_enabled else ColorRes.ypay_main_button_text))
        binding.subtitle.setTextColor(context.getColor(ColorRes.ypay_main_button_subtext))
        background = resolveViewDrawable(if (state.enabled) ColorIds.ypay_main_button_background_enabled else ColorIds.ypay_main_button_background)
        isEnabled = true
        isClickable = true
        foreground = null
    }

    private fun showLoading() {
        // Leaves isEnabled and the subtitle colour as they were, only blocking clicks and
        // overlaying an animated drawable. create can return null, in which case no spinner is
        // shown.
        binding.title.setTextColor(context.getColor(if (state.enabled) ColorRes.ypay_main_button_text_loading_enabled else ColorRes.ypay_main_button_text_loading))
        isClickable = false
        val animatedDrawable = AnimatedVectorDrawableCompat.create(context, ColorIds.ypay_main_button_loading)
        foreground = animatedDrawable
        animatedDrawable?.start()
    }

    /**
     * Returning on an equal status avoids rerunning applyState, which for LOADING would create and
     * restart the animation.
     */
    internal fun updateStatus(state: Status) {
        if (this.state.status == state) {
            return
        }
        this.state = this.state.copy(status = state)
    }

    private inner class RoundRectOutlineProvider : ViewOutlineProvider() {
        private val radius = context.resources.getDimension(DimenRes.ypay_main_button_corner_radius)

        override fun getOutline(view: View, outline: Outline) {
            // Recomputed from the view's current size whenever the outline is requested, with a
            // fixed corner radius taken from dimens.
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
}
