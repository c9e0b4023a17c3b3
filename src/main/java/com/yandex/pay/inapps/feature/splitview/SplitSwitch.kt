/*
 * The switch that turns split payment on: a SwitchCompat whose thumb slide can be cut short.
 * SwitchCompat slides the thumb over 250 ms; with a shorter duration the thumb is put in place
 * once that time has passed.
 */
package com.yandex.pay.inapps.feature.splitview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

class SplitSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SwitchCompat(context, attrs) {

    private var animationDuration: Long = SLIDE_DURATION

    fun setAnimationDuration(duration: Long) {
        animationDuration = duration
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        // Called from SwitchCompat's constructor too, before this class's fields are set.
        if (isLaidOut && animationDuration < SLIDE_DURATION) {
            postDelayed({ jumpDrawablesToCurrentState() }, animationDuration)
        }
    }

    private companion object {
        const val SLIDE_DURATION = 250L
    }
}
