/*
 * Inflates a layout holding a switch and a points text into itself. Callers read the switch
 * through getTrialStatus, which reports it only while trialEditable is set, and fill the text
 * through setPoints.
 */
package com.yandex.pay.inapps.core.widgets.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import databinding.PlusTrialBinding
import strings.CoreStrings

internal class PlusTrialView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = PlusTrialBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    var trialEditable: Boolean = false

    fun getTrialStatus(): Boolean? {
        val switchStatus = binding.trialSwitch.isChecked

        // Null tells the caller the switch was not editable, as distinct from an unchecked false.
        return when (trialEditable) {
            true -> switchStatus
            false -> null
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.trialSwitch.isEnabled = enabled
        // rootView is the top of the whole view hierarchy, so this also enables or disables the
        // window's root view, not just this layout.
        this.rootView.isEnabled = enabled
    }

    fun setPoints(points: Int) {
        binding.pointsText.text = this.resources.getString(CoreStrings.trialPoints, points.toString())
    }
}
