/*
 * Shows one carousel tile for a payment method: a card background plus a border that marks
 * selection. render applies the background and then fades the border in or out when selection
 * changes. States come either from direct render calls or from a Flow that collectStates collects
 * in the view's coroutine scope. The flow is remembered so onScopeReady can restart collection in
 * a new scope. Detaching hides the border and resets selection.
 */
package com.yandex.pay.inapps.core.widgets.view.carousel

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isVisible
import app.animation.fadeIn
import app.animation.fadeOut
import app.payment.card.CardBackground
import app.ui.util.dominantColor
import app.ui.util.loadBitmap
import com.yandex.pay.inapps.core.widgets.R
import com.yandex.pay.inapps.core.widgets.layouts.coroutunes.CoroutinesConstraintLayout
import databinding.CarouselItemBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.getDrawableOrNull

internal class PaymentMethodSelectableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CoroutinesConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * A null background leaves the current one in place, because render only calls applyBackground
     * for a non-null value.
     */
    data class State(
        val background: CardBackground?,
        val selected: Boolean,
    )

    /**
     * Kept so onScopeReady can collect the same flow again once a new scope exists.
     */
    private var statesFlow: Flow<State>? = null
    private val binding = CarouselItemBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Mirrors whether the selection border is shown; updateSelection compares against it to decide
     * whether to animate.
     */
    private var selected = false
    /**
     * Set after every applyBackground, including None; applyImage compares against it to skip
     * re-applying an equal image.
     */
    private var currentBackground: CardBackground? = null

    private var lastBackground: CardBackground? = null
    private var job: Job? = null

    init {
        val bg = readBackground(attrs)
        render(State(bg, false))
        binding.clMaskPlaceholder.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = context.resources.getDimensionPixelSize(R.dimen.cornerRadius).toFloat()
            setColor(context.getColor(R.color.emptyBackground))
        }
    }

    private fun readBackground(attrs: AttributeSet?): CardBackground {
        // The TypedArray is recycled as soon as the drawable is read, before any other work.
        val ta = context.obtainStyledAttributes(
            attrs, R.styleable.PaymentMethodSelectableView, 0, 0
        )
        val bg = ta.getDrawableOrNull(R.styleable.PaymentMethodSelectableView_background)
        ta.recycle()

        // Only whether a drawable was given matters. Any drawable maps to an Image.Url background
        // and none maps to None; the drawable itself is not used.
        val result = bg?.let {
            CardBackground.Image.Url("")
        } ?: CardBackground.None
        lastBackground = result
        applyBackground(result)

        return result
    }

    private fun applyBackground(state: CardBackground) {
        when (state) {
            is CardBackground.Image -> applyImage(state)
            CardBackground.None -> applyEmpty()
        }

        // Borders are rebuilt on every background change, whichever branch ran.
        applyBorders()
        currentBackground = state
    }

    private fun applyImage(state: CardBackground.Image) {
        // An equal image skips both the drawable reset and a new URL load. The None path has no
        // such check and always rebuilds the placeholder.
        if (state == currentBackground) return

        when (state) {
            is CardBackground.Image.Resource -> {
                binding.ivBackground.setBackground(state.drawable)
            }

            is CardBackground.Image.Url -> {
                loadBackground(state)
            }
        }
    }

    private fun applyEmpty() {
        // Placeholder used when there is no card image; it has the same rounded corners as the
        // borders and the mask.
        val drawable = GradientDrawable().apply {
            setColor(context.getColor(R.color.placeholderBackground))
            cornerRadius = context.resources.getDimensionPixelSize(R.dimen.cornerRadius).toFloat()
            shape = GradientDrawable.RECTANGLE
        }
        binding.ivBackground.background = drawable
    }

    private fun applyBorders() {
        val selectedBorderColor = context.getColor(R.color.selectedBorder)
        val unselected = GradientDrawable().apply {
            setStroke(
                context.resources.getDimensionPixelSize(R.dimen.borderWidth),
                context.getColor(R.color.unselectedBorder),
            )
            setColor(Color.TRANSPARENT)
            cornerRadius = context.resources.getDimensionPixelSize(R.dimen.cornerRadius).toFloat()
            shape = GradientDrawable.RECTANGLE
        }


        val selected = GradientDrawable().apply {
            setStroke(
                context.resources.getDimensionPixelSize(R.dimen.selectedBorderWidth),
                selectedBorderColor,
            )
            setColor(Color.TRANSPARENT)
            cornerRadius = context.resources.getDimensionPixelSize(R.dimen.cornerRadius).toFloat()
            shape = GradientDrawable.RECTANGLE
        }

        // The selected stroke is drawn over the unselected one. The whole layer is shown or hidden
        // only by fading or hiding the border view.
        val selectedBorderLayer = LayerDrawable(arrayOf(unselected, selected))
        binding.ypayInappssBackgroundSelectionBorder.background = selectedBorderLayer

    }

    // Uses the image's dominant colour, made translucent, as the background.
    private fun loadBackground(state: CardBackground.Image.Url) {
            // The bitmap and colour work run inside withContext, and the result is assigned after
            // it returns. If no bitmap loads, bg is null and the tile's background is cleared.
            // Example: a dominant colour of (200, 100, 50) becomes argb(60, 200, 100, 50), about
            // 24% opaque.
            scope.launch {
                val bg = withContext(Dispatchers.IO) {
                    val bitmap = loadBitmap(context, state.url)
                    val background = bitmap?.let { it.dominantColor(180) }
                        ?.let { Color.argb(60, Color.red(it), Color.green(it), Color.blue(it))}
                        ?.let { GradientDrawable().apply {
                            shape = GradientDrawable.RECTANGLE
                            cornerRadius =
                                context.resources.getDimensionPixelSize(R.dimen.cornerRadius)
                                    .toFloat()
                            setColor(it)
                        } }
                        ?: return@withContext null

                    return@withContext background
                }

                if (currentBackground == state) binding.ivBackground.background = bg
            }
    }


    /**
     * Animates only on a change. With selected false, render(true) fades in; a second render(true)
     * does nothing.
     */
    private fun updateSelection(state: Boolean) {
        if (state == selected) {
            selected = state
            return
        }

        if (state) {
            binding.ypayInappssBackgroundSelectionBorder.fadeIn(ON_CHECKED_TRANSITION_DURATION)
        } else {
            binding.ypayInappssBackgroundSelectionBorder.fadeOut(ON_CHECKED_TRANSITION_DURATION)
        }

        selected = state
    }

    /**
     * Hides at once without animation, so a later true state fades in from hidden.
     */
    private fun hideBorder(){
        binding.ypayInappssBackgroundSelectionBorder.isVisible = false
        selected = false
    }

    override fun onDetached() {
        super.onDetached()
        hideBorder()
    }

    override fun onScopeReady(coroutineScope: CoroutineScope) {
        super.onScopeReady(coroutineScope)
        // Restarts collection of the last flow given to collectStates.
        statesFlow?.let { collectStates(it) }
    }

    fun render(state: State) {
        with(state) {
            background?.let { applyBackground(it) }
            updateSelection(selected)
        }
    }

    fun collectStates(states: Flow<State>) {
        // Resetting first means a first emitted state with selected true counts as a change and
        // fades the border in.
        hideBorder()

        // Cancelling the previous job means only one flow drives the view.
        job?.cancel()
        job = scope.launch {
            states.collect {
                render(it)
            }
        }

        statesFlow = states
    }

    private companion object {
        /**
         * Duration passed to both fadeIn and fadeOut.
         */
        const val ON_CHECKED_TRANSITION_DURATION = 100L
    }
}
