/*
 * Creates a view binding on the first main-thread access, caches it, and ties its lifetime to a
 * supplied lifecycle. At onDestroy the observer unregisters itself and the cached binding is
 * dropped on a later main-loop turn. The next access then builds a fresh binding against whatever
 * lifecycle the supplier returns.
 */
package com.yandex.pay.inapps.core.mvi.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

@MainThread
internal class ViewBindingDelegate<out T : ViewBinding>(
    private val lifecycleSupplier: () -> LifecycleOwner,
    private val viewBindingSupplier: () -> T,
) : ReadOnlyProperty<Any, T> {
    private var binding: T? = null

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        private val mainHandler = Handler(Looper.getMainLooper())
        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            // clearBinding() requires the main thread; if posting fails it runs directly.
            if (!mainHandler.post { clearBinding() }) {
                clearBinding()
            }
        }
    }

    @MainThread
    private fun checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException(
                "Trying attempt access to binding in background thread "
            )
        }
    }

    @MainThread
    private fun clearBinding() {
        checkMainThread()
        binding = null
    }

    @MainThread
    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        checkMainThread()
        // The lifecycle and binding suppliers are consulted only when nothing is cached.
        binding?.let { return it }

        val lifecycle = lifecycleSupplier().lifecycle
        // Every state except DESTROYED is at least INITIALIZED, so only a destroyed lifecycle is
        // refused.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            throw IllegalStateException("Binding is unavailable, view already destroyed.")
        }

        // The observer is added each time a new binding is made, which lets a recreated lifecycle
        // clear that binding again.
        lifecycle.addObserver(lifecycleObserver)
        return viewBindingSupplier().also { this.binding = it }
    }
}
