/*
 * Shows a centered NFC hint that starts gone. It fades in after a 500 ms delay on show and fades
 * out over 400 ms on dismiss. The shown flag is false only while the dismiss fade runs. During
 * that time hide skips the instant hide so the fade can finish by itself, and dismiss refuses to
 * start a second fade.
 */
package com.yandex.pay.inapps.base.presentation.views.popup

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import resources.DrawableIds
import uikit.ColorRes
import strings.CoreStrings
import app.ui.util.resolveColor
import app.ui.util.resolveViewDrawable

internal class PopupNfcHint @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {
    // false while the dismiss animation runs
    private var shown = true

    init {
        background = resolveViewDrawable(DrawableIds.nfcHintBackground)
        text = context.resources.getString(CoreStrings.nfcHint)
        setTextColor(resolveColor(ColorRes.nfcHintText))
        visibility = View.GONE
        gravity = Gravity.CENTER
        setPadding(0, 0, 0, 20)
    }

    fun show() {
        shown = true
        alpha = 0f
        visibility = View.VISIBLE
        // The fade starts from the alpha of 0 set above, waits 500 ms, then rises to full opacity
        // over 400 ms.
        animate().alpha(1f).setStartDelay(500).setDuration(400).setListener(null)
        isClickable = true
    }

    fun hide() {
        if (shown) {
            visibility = View.GONE
        }
    }

    fun dismiss(): Boolean {
        // Returns true only when a dismiss fade was actually started. A gone hint, or one already
        // fading out, returns false.
        return if (isVisible && shown) {
            shown = false
            animate()
                .alpha(0f)
                .setDuration(400)
                .setListener(object : AnimatorListenerAdapter() {
                    // Both end overloads are overridden because the animation framework may call
                    // either one. Each restores shown and removes the hint from layout.
                    override fun onAnimationEnd(animation: Animator) {
                        shown = true
                        visibility = View.GONE
                        super.onAnimationEnd(animation)
                    }

                    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                        shown = true
                        visibility = View.GONE
                        super.onAnimationEnd(animation, isReverse)
                    }
                })
            true
        } else {
            false
        }
    }

    companion object
}
