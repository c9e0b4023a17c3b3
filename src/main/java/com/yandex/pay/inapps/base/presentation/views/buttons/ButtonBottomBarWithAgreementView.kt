/*
 * Renders a bottom bar with a legal agreement text, an optional Plus points view or Plus trial
 * view, and a main button. bind(State) re-renders everything on each call. It turns annotated
 * parts of the legal text into clickable spans, disables the secondary views while the button is
 * loading, and animates exactly one of the Plus views open or collapses both. Callbacks are read
 * only when events fire, so they may be assigned before or after bind.
 */
package com.yandex.pay.inapps.base.presentation.views.buttons

import android.content.Context
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import app.animation.animateHeight
import app.animation.fadeIn
import app.animation.fadeOut
import states.ButtonState.Status as ButtonStatus
import com.yandex.pay.inapps.core.widgets.view.ShadowFrameLayout
import app.settings.CurrencyCode
import databinding.ButtonBottomBarWithAgreementBinding
import delegates.lazyNone
import dimens.DimenRes
import app.legal.LegalDocumentLinks as LegalDocumentLink
import plus.PlusLimitState
import app.ui.util.AccessibilityHelper
import views.setDebouncedClickListener

/**
 * Bottom bar with an agreement text shown above the main button.
 *
 * Clickable parts of the text are marked with an [Annotation] span whose value is the id of a [LegalDocumentLink].
 * The url of the found link is passed to [onLicenseClick] when such a part is clicked.
 */
class ButtonBottomBarWithAgreementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ShadowFrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = ButtonBottomBarWithAgreementBinding
        .inflate(LayoutInflater.from(context), this, true)

    /**
     * Pixel height the Plus view animates to when it is shown.
     */
    private val plusViewHeight by lazyNone { context.resources.getDimensionPixelSize(DimenRes.PlusViewHeight) }

    /**
     * Pixel height the Plus trial view animates to when it is shown.
     */
    private val plusTrialViewHeight by lazyNone { context.resources.getDimensionPixelSize(DimenRes.PlusTrialViewHeight) }

    /**
     * Exposes the whole button state; the setter replaces all of it, whereas bind changes only the
     * status.
     */
    var mainButtonState
        get() = binding.ypayButton.state
        set(value) {
            binding.ypayButton.state = value
        }

    /** Invoked on a click on the main button. */
    var onMainButtonClick: (() -> Unit)? = null

    /**
     * Not called when the clicked annotation's value matches no LegalDocumentLink.
     */
    var onLicenseClick: ((String) -> Unit)? = null

    /**
     * Called on every main-button click with the trial view's current trialStatus.
     */
    var onPlusTrialStatusChange: ((Boolean?) -> Unit)? = null

    var onPlusPointsViewClick: ((CurrencyCode) -> Unit)? = null

    init {
        // Clicks are debounced with an 800 ms window. Trial status is reported before
        // onMainButtonClick, so the main action can rely on it.
        binding.ypayButton.setDebouncedClickListener(800L) {
            onPlusTrialStatusChange?.invoke(binding.ypayPlusTrialView.getTrialStatus())
            onMainButtonClick?.invoke()
        }

        AccessibilityHelper.setRole(binding.ypayButton, Button::class.java)
    }

    private fun renderLegalText(text: LegalText) {
        binding.legalText.apply {
            // Without LinkMovementMethod, the TextView does not dispatch touches to
            // ClickableSpans.
            movementMethod = LinkMovementMethod.getInstance()
            setText(text.toLegalSpannable())
        }
    }

    /**
     * @return the legal text with its annotated parts made clickable.
     */
    private fun LegalText.toLegalSpannable(): CharSequence = when (this) {
        is LegalText.AnnotationLegalText -> linkifyAnnotations(text)
    }

    private fun linkifyAnnotations(text: CharSequence): CharSequence {
        // Copying to SpannedString gives a uniform Spanned to read annotations from. Spans are
        // then added to a separate SpannableString with the same characters, so offsets from one
        // apply to the other. Text with no annotations comes back unchanged, with no clickable
        // parts.
        val normalizedText = SpannedString(text)
        val spannable = SpannableString(normalizedText)

        val annotations = normalizedText
            .getSpans(0, normalizedText.length, Annotation::class.java)
            .orEmpty()

        annotations.forEach { annotation ->
            val span = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val value = annotation.value
                    // The link is looked up at click time, not when the span is built.
                    val link = LegalDocumentLink.fromValue(value) ?: return
                    onLicenseClick?.invoke(link.url)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // super is not called, so the part keeps the normal text colour and only gains
                    // an underline.
                    ds.isUnderlineText = true
                }
            }
            spannable.setClickableSpan(
                span = span,
                annotation = annotation,
                spanned = normalizedText,
            )
        }

        return spannable
    }

    private fun SpannableString.setClickableSpan(
        span: ClickableSpan,
        annotation: Annotation,
        spanned: Spanned,
    ) {
        // The span covers exactly the annotated range; with SPAN_EXCLUSIVE_EXCLUSIVE, text
        // inserted at either edge is not included.
        setSpan(
            span,
            spanned.getSpanStart(annotation),
            spanned.getSpanEnd(annotation),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
    }

    fun bind(bottomBarState: State) {
        renderLegalText(bottomBarState.legalText)

        // Captures this bind call's currencyCode. Both listeners are reset on every bind, so
        // clicks always report the latest state's code.
        val onPlusViewClick = {
            onPlusPointsViewClick?.invoke(bottomBarState.currencyCode)
        }

        binding.ypayPlusView.setOnClickListener { onPlusViewClick() }
        binding.ypayPlusTrialView.setOnClickListener { onPlusViewClick() }

        // While loading, only the legal text and Plus views are disabled; the button itself just
        // receives the LOADING status.
        val isButtonLoading = bottomBarState.mainButtonState == ButtonStatus.LOADING
        binding.legalText.isEnabled = !isButtonLoading
        binding.ypayPlusView.isEnabled = !isButtonLoading
        binding.ypayPlusTrialView.isEnabled = !isButtonLoading

        // Copies the current state so the title set elsewhere is kept.
        binding.ypayButton.state = binding.ypayButton.state.copy(status = bottomBarState.mainButtonState)

        // The trial view takes priority but needs positive points. For example, trialEditable true
        // with 0 points falls through to the showPlusView check. Each branch returns so that only
        // one layout is applied.
        if (bottomBarState.trialEditable && bottomBarState.plusViewState.count > 0) {
            showPlusTrialView()
            binding.ypayPlusTrialView.setPoints(bottomBarState.plusViewState.count)
            binding.ypayPlusTrialView.trialEditable = true
            return
        }

        if (bottomBarState.showPlusView) {
            showPlusViewWithPoints()
            binding.ypayPlusView.state = bottomBarState.plusViewState
            binding.ypayPlusTrialView.trialEditable = false
            return
        }

        if (!bottomBarState.showPlusView) {
            hidePlusViews()
            // When no Plus view is shown, the trial is marked not editable.
            binding.ypayPlusTrialView.trialEditable = false
        }
    }

    private fun showPlusTrialView() {
        // The other view collapses while this one expands, both over 200 ms, so the swap animates
        // as one transition.
        binding.ypayPlusView.fadeOut(AnimationDurationMs, 0)
        binding.ypayPlusView.animateHeight(0, AnimationDurationMs)
        binding.ypayPlusTrialView.fadeIn(AnimationDurationMs)
        binding.ypayPlusTrialView.animateHeight(plusTrialViewHeight, AnimationDurationMs)
    }

    private fun hidePlusViews() {
        // Only heights are animated here; alpha is left as the previous show call set it.
        binding.ypayPlusView.animateHeight(0, AnimationDurationMs)
        binding.ypayPlusTrialView.animateHeight(0, AnimationDurationMs)
    }

    private fun showPlusViewWithPoints() {
        binding.ypayPlusTrialView.fadeOut(AnimationDurationMs, 0)
        binding.ypayPlusTrialView.animateHeight(0, AnimationDurationMs)
        binding.ypayPlusView.fadeIn(AnimationDurationMs)
        binding.ypayPlusView.animateHeight(plusViewHeight, AnimationDurationMs)
    }

    private companion object {
        private const val AnimationDurationMs = 200L
    }

    /**
     * Complete input for one bind call; every field is re-applied each time.
     */
    data class State(
        val legalText: LegalText,
        val showPlusView: Boolean,
        val mainButtonState: ButtonStatus,
        val plusViewState: PlusLimitState,
        val trialEditable: Boolean,
        val currencyCode: CurrencyCode,
    )

    /**
     * Text of the agreement message.
     */
    sealed interface LegalText {
        /**
         * Raw text whose Annotation spans mark the clickable parts.
         */
        val text: CharSequence

        /**
         * Legal text whose clickable parts are marked with [Annotation] spans.
         */
        data class AnnotationLegalText(private val legalText: CharSequence) : LegalText {
            override val text: CharSequence
                get() = legalText
        }
    }
}
