/*
 * Wraps the receiver in a ComponentLazy; nothing is created until value is first read.
 */
package app.di.fragment

import androidx.lifecycle.ViewModelStoreOwner

public fun ViewModelStoreOwner.componentLazy(
    componentProvider: () -> Any
): Lazy<Any> = ComponentLazy(
    storeOwner = this,
    componentProvider = componentProvider
)
