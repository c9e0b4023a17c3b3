/*
 * Base ConstraintLayout that owns a coroutine scope and hands it to subclasses through
 * onScopeReady on each attach. On detach it first runs the subclass hook onDetached, then passes
 * the scope's context to cancelChildren, so the scope serves the next attach.
 */
package com.yandex.pay.inapps.core.widgets.layouts.coroutunes

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

internal abstract class CoroutinesConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Created once per instance, so every attach receives this same scope object.
     */
    protected var scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    protected open fun onScopeReady(coroutineScope: CoroutineScope) {}

    protected open fun onDetached() {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onScopeReady(scope)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDetached()
        scope.coroutineContext.cancelChildren()
    }
}
