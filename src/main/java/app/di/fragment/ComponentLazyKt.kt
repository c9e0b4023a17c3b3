/*
 * Wraps the store owner in a ComponentLazy; nothing is created until value is first read.
 */
package app.di.fragment

import androidx.lifecycle.ViewModelStoreOwner

public fun <T : Any> componentLazy(
    storeOwner: ViewModelStoreOwner,
    componentProvider: () -> T
): Lazy<T> = ComponentLazy(
    storeOwner = storeOwner,
    componentProvider = componentProvider
)
