/*
 * Extension helpers for Div views: they show and hide the soft keyboard through
 * InputMethodManager, read typed values out of rf cases with an expression resolver, and pass
 * throwables on from a Div2View. Each evaluate function takes d().a_6 and resolves it, and returns
 * null when the case doesn't match.
 */
package div.view.helpers

import expressions.ExpressionResolver as d_2
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.yandex.div.core.view2.Div2View
import com.yandex.div.core.view2.divs.widgets.DivInputView
import app.ui.template.rf

/**
 * getSystemService may return null, which makes this a no-op. HIDE_NOT_ALWAYS leaves a keyboard
 * shown with SHOW_FORCED on screen, but it closes one opened by showKeyboard with SHOW_IMPLICIT.
 */
internal fun View.hideKeyboard() {
    ContextCompat.getSystemService(context, InputMethodManager::class.java)
        ?.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}

internal fun DivInputView.showKeyboard() {
    ContextCompat.getSystemService(context, InputMethodManager::class.java)
        ?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * The when has no else, so it must cover every rf case. One case returns its a_6 as is instead of
 * resolving it.
 */
public fun rf.evaluateAny(expressionResolver: d_2): Any = when (this) {
    is rf.a_2 -> this.d().a_6.b(expressionResolver)
    is rf.b_2 -> this.d().a_6.b(expressionResolver)
    is rf.c_2 -> this.d().a_6.b(expressionResolver)
    is rf.f_2 -> this.d().a_6
    is rf.g -> this.d().a_6.b(expressionResolver)
    is rf.h_2 -> this.d().a_6.b(expressionResolver)
    is rf.i_2 -> this.d().a_6.b(expressionResolver)
    is rf.j -> this.d().a_6.b(expressionResolver)
}

public fun rf.evaluateInteger(expressionResolver: d_2): Int? =
    if (this is rf.c_2) this.d().a_6.b(expressionResolver) else null

public fun rf.evaluateLong(expressionResolver: d_2): Long? =
    if (this is rf.g) this.d().a_6.b(expressionResolver) else null

/**
 * The rf.g value goes through toLong() before widening, so both accepted cases yield a Double, and
 * every other case gives null.
 */
public fun rf.evaluateDouble(expressionResolver: d_2): Double? = when (this) {
    is rf.g -> this.d().a_6.b(expressionResolver).toLong().toDouble()
    is rf.h_2 -> this.d().a_6.b(expressionResolver).toDouble()
    else -> null
}

/**
 * logError and logWarning reach the same object through dataTag and divData and differ only in
 * calling e or f.
 */
public fun Div2View.logError(throwable: Throwable) {
    viewComponent.a().a(dataTag, divData).e(throwable)
}

public fun Div2View.logWarning(throwable: Throwable) {
    viewComponent.a().a(dataTag, divData).f(throwable)
}
