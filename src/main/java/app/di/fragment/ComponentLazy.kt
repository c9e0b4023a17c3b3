/*
 * Provides a component held in a ComponentViewModel stored by the given ViewModelStoreOwner, so
 * the same component survives for as long as that store keeps it; after the first read the result
 * is also cached in this instance.
 */
package app.di.fragment

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.di.viewmodel.ComponentFactory

internal class ComponentLazy<T : Any>(
    private val storeOwner: ViewModelStoreOwner,
    private val componentProvider: () -> T
) : Lazy<T> {
    private var cachedValue: T? = null

    override val value: T
        get() {
            cachedValue?.let { return it }

            // The factory lambda runs only when the owner's store has no ComponentViewModel yet;
            // otherwise the stored component is reused.
            val viewModel = ViewModelProvider(
                storeOwner,
                ComponentFactory {
                    ComponentViewModel(componentProvider())
                }
            )[ComponentViewModel::class.java]

            @Suppress("UNCHECKED_CAST")
            return (viewModel.component as T).also {
                cachedValue = it
            }
        }

    /**
     * Reflects only this instance's cache, so it stays false until value is read, even if the
     * store already holds a component.
     */
    override fun isInitialized() = cachedValue != null
}
