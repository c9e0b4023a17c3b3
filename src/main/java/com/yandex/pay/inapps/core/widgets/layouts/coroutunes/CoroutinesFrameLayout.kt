/*
 * Base FrameLayout that owns one coroutine scope, created with the instance and passed to
 * onScopeReady after every attach. On detach it runs onDetached and then hands the scope's context
 * to cancelChildren.
 */
package com.yandex.pay.inapps.core.widgets.layouts.coroutunes

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

public abstract class CoroutinesFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    protected var scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    protected open fun onScopeReady(coroutineScope: CoroutineScope) {}
    protected open fun onDetached() {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onScopeReady(scope)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // onDetached runs before the context is passed to cancelChildren, so subclass cleanup still sees
        // the scope as it was.
        onDetached()
        scope.coroutineContext.cancelChildren()
    }
}
