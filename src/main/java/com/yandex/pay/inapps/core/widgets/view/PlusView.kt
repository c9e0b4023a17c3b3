/*
 * Renders a PlusLimitState as one text line with an optional points icon and hint. Assigning state
 * dispatches on its limitType to a method that sets the text and toggles the icon and hint, or
 * that hides the view entirely.
 */
package com.yandex.pay.inapps.core.widgets.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.PlusBinding
import plus.PlusLimitState
import strings.CoreStrings
import strings.PluralRes

internal class PlusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding: PlusBinding
    init {
        binding = PlusBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * The initializer bypasses the setter, so the default state is not applied until state is
     * assigned at least once.
     */
    var state: PlusLimitState = PlusLimitState.none()
        set(value) {
            field = value
            applyState(value)
        }

    private fun applyState(state: PlusLimitState) {
        when (state.limitType) {
            PlusLimitState.LimitType.PLUS_POINTS -> showPlusPoints(state.count)
            PlusLimitState.LimitType.ALMOST_LIMIT -> showAlmostLimit(state.count)
            PlusLimitState.LimitType.LIMIT_REACHED -> showLimitReached()
            PlusLimitState.LimitType.NO_LIMIT -> hide()
            PlusLimitState.LimitType.PLUS_AFTER_TRIAL -> showPlusAfterTrial(state.count)

            else -> {}
        }
    }

    private fun showAlmostLimit(count: Int) {
        // A zero count hides the view here and in showPlusPoints, whereas showPlusAfterTrial shows
        // a zero as it is.
        if (count == 0) {
            hide()
            return
        }

        // Every show method sets VISIBLE itself, since an earlier state may have hidden the view.
        visibility = VISIBLE
        // Same plural text as showPlusPoints with a trailing full stop, and the hint is shown
        // below it.
        binding.plusText.text = "%s.".format(resources.getQuantityString(PluralRes.plusPoints, count, count))
        binding.pointsIcon.visibility = VISIBLE
        binding.almostLimitHint.visibility = VISIBLE
    }

    private fun showLimitReached() {
        visibility = VISIBLE
        binding.plusText.text = context.getString(CoreStrings.limitReached)
        binding.pointsIcon.visibility = GONE
        binding.almostLimitHint.visibility = GONE
    }

    private fun hide() {
        visibility = GONE
    }

    private fun showPlusAfterTrial(count: Int) {
        visibility = VISIBLE
        // The count is passed as a string argument rather than used to choose a plural form.
        binding.plusText.text = resources.getString(CoreStrings.plusAfterTrial, count.toString())
        binding.pointsIcon.visibility = GONE
        binding.almostLimitHint.visibility = GONE
    }

    private fun showPlusPoints(count: Int) {
        if (count == 0) {
            hide()
            return
        }

        visibility = VISIBLE
        binding.plusText.text = resources.getQuantityString(PluralRes.plusPoints, count, count)
        binding.pointsIcon.visibility = VISIBLE
        binding.almostLimitHint.visibility = GONE
    }
}
