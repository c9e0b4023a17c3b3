/*
 * Base LinearLayout that builds a new coroutine scope on every attach and passes it to the
 * required onScopeReady. On detach it cancels and drops that scope, then calls onDetached.
 */
package com.yandex.pay.inapps.core.widgets.layouts.coroutunes

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

internal abstract class CoroutinesLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Null while the view is detached, so subclasses must expect null when reading it outside the
     * attached period.
     */
    protected var scope: CoroutineScope? = null

    protected abstract fun onScopeReady(coroutineScope: CoroutineScope)

    protected open fun onDetached() {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A fresh scope is created on every attach and cancelled on detach
        onScopeReady(CoroutineScope(SupervisorJob() + Dispatchers.Main).also { scope = it })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling and clearing happen before onDetached, so subclass cleanup already sees scope
        // as null.
        scope?.let { it.cancel() }
        scope = null
        onDetached()
    }
}
