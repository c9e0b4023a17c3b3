/*
 * Switch that draws its thumb and track from fixed drawables and tints them by checked and enabled
 * state. The constructor removes the extra padding and the default background and sets a minimum
 * switch width from a dimension. It then builds two ColorStateLists. The track gets its own color
 * for each of the four checked/enabled combinations, while the thumb varies only by enabled state.
 */
package com.yandex.pay.inapps.core.widgets

import uikit.ColorRes
import app.ui.util.resolveColor
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import dimens.DimenRes
import coreui.SwitchDrawableRes

internal class SwitchToggle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwitchCompat(context, attrs) {

    init {
        setThumbResource(SwitchDrawableRes.thumb)
        setTrackResource(SwitchDrawableRes.track)

        setEnforceSwitchWidth(false)
        thumbTextPadding = 0
        switchPadding = 0

        background = null
        setSwitchMinWidth(resources.getDimensionPixelSize(DimenRes.switchMinWidth))

        setSwitchColors()
    }

    /**
     * Builds a ColorStateList whose i-th row matches the two state attributes of the i-th
     * ColorState, and a negative attribute id means that state must be off. For example, the row
     * {state_checked, -state_enabled} matches a checked but disabled switch. Rows are tried in
     * order and the first match wins, so order matters only when rows overlap, and the four rows
     * used here do not.
     */
    private fun createColorStateList(
        vararg colorStates: ColorState
    ): ColorStateList {

        val size = colorStates.size
        val stateArray = Array(size) { IntArray(0) }
        val colorArray = IntArray(size)

        colorStates.forEachIndexed { index, colorState ->
            stateArray[index] = intArrayOf(
                colorState.checkedState,
                colorState.enabledState
            )

            colorArray[index] = resolveColor(colorState.color)
        }

        return ColorStateList(stateArray, colorArray)
    }

    private fun setSwitchColors() {
        val trackColorStateList = createColorStateList(
            ColorState(
                color = ColorRes.trackCheckedEnabled,
                checkedState = android.R.attr.state_checked,
                enabledState = android.R.attr.state_enabled
            ),
            ColorState(
                color = ColorRes.trackCheckedDisabled,
                checkedState = android.R.attr.state_checked,
                enabledState = -android.R.attr.state_enabled
            ),
            ColorState(
                color = ColorRes.trackUncheckedEnabled,
                checkedState = -android.R.attr.state_checked,
                enabledState = android.R.attr.state_enabled
            ),
            ColorState(
                color = ColorRes.trackUncheckedDisabled,
                checkedState = -android.R.attr.state_checked,
                enabledState = -android.R.attr.state_enabled
            )
        )

        // Thumb color depends only on enabled state, so the checked and unchecked rows share
        // colors.
        val thumbColorStateList = createColorStateList(
            ColorState(
                color = ColorRes.thumbEnabled,
                checkedState = android.R.attr.state_checked,
                enabledState = android.R.attr.state_enabled
            ),
            ColorState(
                color = ColorRes.thumbDisabled,
                checkedState = android.R.attr.state_checked,
                enabledState = -android.R.attr.state_enabled
            ),
            ColorState(
                color = ColorRes.thumbEnabled,
                checkedState = -android.R.attr.state_checked,
                enabledState = android.R.attr.state_enabled
            ),
            ColorState(
                color = ColorRes.thumbDisabled,
                checkedState = -android.R.attr.state_checked,
                enabledState = -android.R.attr.state_enabled
            )
        )

        // These tints apply over the thumb and track drawables set in the constructor.
        trackTintList = trackColorStateList
        thumbTintList = thumbColorStateList
    }

    /**
     * Pairs a color id with a checked and an enabled state attribute, each of which may be negated
     * to mean the state is off.
     */
    private inner class ColorState(
        val color: Int,
        val checkedState: Int,
        val enabledState: Int,
    )
}
