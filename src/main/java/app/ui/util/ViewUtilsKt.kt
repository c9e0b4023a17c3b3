/*
 * Extension helpers for views, contexts, fragments and resources that resolve themed colors and
 * drawables, convert dp to pixels, measure usable window height, toggle visibility and enabled
 * state, animate layout bounds and turn annotation spans into tappable colored links. Each helper
 * stands alone except setClickableAnnotations, which relies on applyClickableSpan to attach its
 * spans.
 */
package app.ui.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager

/**
 * Returning true from onInterceptTouchEvent takes every gesture away from the children of any
 * RecyclerView this is added to, so items stop receiving touches.
 */
private val blockTouchListener = object : RecyclerView.OnItemTouchListener {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = true
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
}

fun View.resolveColor(@ColorRes colorRes: Int): Int =
    ResourcesCompat.getColor(resources, colorRes, context.theme)

fun Context.resolveDrawable(@DrawableRes id: Int): Drawable? =
    ResourcesCompat.getDrawable(resources, id, theme)

fun View.resolveViewDrawable(@DrawableRes id: Int): Drawable? =
    ResourcesCompat.getDrawable(resources, id, context.theme)

fun Context.getDimension2(@DimenRes id: Int): Float =
    resources.getDimension(id)

/**
 * Uses the system display metrics rather than a context's, and toInt truncates: at density 1.5, 3
 * dp gives 4.5 and then 4 px.
 */
fun Number.dpToPx(): Int =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        toFloat(),
        Resources.getSystem().displayMetrics,
    ).toInt()

fun Activity.getAvailableHeight(): Int {
    // On R and later the result is the window bounds minus system bar insets, counted even while
    // the bars are hidden.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = windowManager.currentWindowMetrics
        val insets = windowMetrics.windowInsets
            .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
        windowMetrics.bounds.height() - insets.top - insets.bottom
    } else {
        // Older versions use the full display size minus stable insets, so the decor view must
        // already be attached for rootWindowInsets to exist.
        val windowInsets = window.decorView.rootWindowInsets
        val point = Point()
        windowManager.defaultDisplay.getRealSize(point)
        point.y - windowInsets.stableInsetTop - windowInsets.stableInsetBottom
    }
}

fun Fragment.getFragmentAvailableHeight(): Int {
    return requireActivity().getAvailableHeight()
}

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

val Resources.nightModeFlags: Int
    get() = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

val Resources.isNightMode: Boolean
    get() = nightModeFlags == Configuration.UI_MODE_NIGHT_YES

/**
 * Apply [TransitionManager] beginDelayedTransition method to the [ViewGroup] with the given [duration] in millis
 */
fun ViewGroup.beginBoundsTransition(duration: Long? = null) {
    val transition = ChangeBounds()

    // A null duration keeps the ChangeBounds default.
    duration?.let {
        transition.duration = duration
    }

    // Only bounds changes made after this call, up to the next layout pass, are animated.
    TransitionManager.beginDelayedTransition(this, transition)
}

/**
 * Sets [annotationText] as text and makes its [Annotation] spans underlined, colored and clickable
 */
fun TextView.setClickableAnnotations(
    annotationText: CharSequence,
    @ColorRes linkColor: Int,
    onClick: ((span: Annotation) -> Unit)?,
) {
    // Annotation spans are read from this copy, while ssb is a second copy that receives the new
    // spans.
    val origText = SpannedString(annotationText)
    val ssb = SpannableString(origText)
    val annotations = origText.getSpans(0, origText.length, Annotation::class.java)

    if (annotations != null) {
        annotations.forEach { spanAnnotation ->
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onClick?.invoke(spanAnnotation)
                }

                // Not calling super skips the default link coloring, so the text color comes only
                // from the ForegroundColorSpan in applyClickableSpan.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = true
                }
            }
            // With a null onClick no span is applied, and the text is set unstyled.
            if (onClick != null) {
                val spanS = origText.getSpanStart(spanAnnotation)
                val spanF = origText.getSpanEnd(spanAnnotation)
                applyClickableSpan(ssb, context, spanS, spanF, clickableSpan, linkColor)
            }
        }
    }

    text = ssb
}

private fun applyClickableSpan(
    ss: SpannableString,
    context: Context,
    spanS: Int,
    spanF: Int,
    clickableSpan: ClickableSpan,
    @ColorRes linkColor: Int,
) {
    // With exclusive bounds, text typed at either edge of the range does not join the link.
    ss.setSpan(clickableSpan, spanS, spanF, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    ss.setSpan(
        ForegroundColorSpan(
            ResourcesCompat.getColor(context.resources, linkColor, context.theme)
        ),
        spanS,
        spanF,
        0
    )
}

/**
 * The parameter means disabled, so true turns the view off; EditText keeps full opacity and only
 * loses input.
 */
fun View.setEnabledState(disabled: Boolean) {
    isClickable = !disabled
    isEnabled = !disabled

    if (this !is android.widget.EditText) {
        alpha = if (disabled) 0.4f else 1f
    }
}

/**
 * Sets a [DebouncedClickListener] with the given [delay] that calls [handler]
 */
fun View.setDebouncedClickListener(delay: Long, handler: () -> Unit) {
    setOnClickListener(object : DebouncedClickListener(delay) {
        override fun onDebouncedClick(view: View) {
            handler()
        }
    })
}

fun TextView?.setTextResOrHide(@StringRes stringRes: Int?) {
    if (this == null) return

    // A zero id counts as missing, like null, and hides the view.
    if (stringRes != null && stringRes != 0) {
        show()
        setText(stringRes)
    } else hide()
}

fun TextView?.setTextOrHide(text: String?) {
    if (this == null) return

    // An empty string is still shown, and only null hides the view.
    if (text == null) hide()
    else {
        show()
        setText(text)
    }
}

fun View.setVisibleOrGone(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}
