/*
 * Base View holding a single coroutine scope created with the instance. onScopeReady receives it
 * after each attach, and on detach the scope's context is passed to cancelChildren.
 */
package com.yandex.pay.inapps.core.widgets.layouts.coroutunes

import android.content.Context
import android.util.AttributeSet
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

internal abstract class CoroutinesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : View(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Not recreated on reattach, so a later attach hands over the same scope object.
     */
    protected var scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    protected open fun onScopeReady(coroutineScope: CoroutineScope) {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onScopeReady(scope)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope.coroutineContext.cancelChildren()
    }
}
