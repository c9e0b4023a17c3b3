/*
 * Base FrameLayout that owns one coroutine scope, created with the instance and passed to
 * onScopeReady after every attach. On detach it runs onDetached and then hands the scope's context
 * to z0_2.f.
 */
package com.yandex.pay.inapps.core.widgets.layouts.coroutunes

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import xa.CoroutineScope
import xa.R0_2
import xa.Y_2
import xa.z0_2

public abstract class CoroutinesFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    protected var scope: CoroutineScope = CoroutineScope(R0_2.b() + Y_2.c())

    protected open fun onScopeReady(coroutineScope: CoroutineScope) {}
    protected open fun onDetached() {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onScopeReady(scope)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // onDetached runs before the context is passed to z0_2.f, so subclass cleanup still sees
        // the scope as it was.
        onDetached()
        z0_2.f(scope.coroutineContext)
    }
}
