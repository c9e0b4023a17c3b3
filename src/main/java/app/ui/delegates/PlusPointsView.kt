/*
 * One limit row of the cashback list: the points that the payment earns, the points that the
 * bank's card would earn, and this month's points against the monthly limit.
 */
package app.ui.delegates

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.databinding.PlusPointsBinding
import strings.CoreStrings

internal class PlusPointsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val binding = PlusPointsBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
    }

    fun setTextFirstHeader(points: Int) {
        binding.firstHeader.text = context.getString(CoreStrings.cashbackPoints, points)
    }

    fun setTextSecondHeader(points: Int) {
        binding.secondHeader.text = context.getString(CoreStrings.cashbackCardPoints, points)
        setSecondHeaderVisible(true)
    }

    fun setSecondHeaderVisible(visible: Boolean) {
        binding.secondHeader.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** [current] points of [total] earned this month. */
    fun setLimit(current: Int, total: Int) {
        binding.limitText.text = context.getString(CoreStrings.cashbackLimit, current, total)
        binding.limitProgress.max = total
        binding.limitProgress.progress = current
        setLimitVisible(true)
    }

    fun setLimitReached(total: Int) {
        binding.firstHeader.text = context.getString(CoreStrings.cashbackLimitReached, total)
        setLimitVisible(false)
    }

    fun setLimitVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        binding.limitText.visibility = visibility
        binding.limitProgress.visibility = visibility
    }
}
