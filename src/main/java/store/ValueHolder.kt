/*
 * A StateStore whose value is unset (null) until the first set; once set it is never null again.
 * Reading the value through stateFlow() before that fails.
 */
package store

import app.coroutines.StateStore
import kotlinx.coroutines.flow.StateFlow

abstract class ValueHolder<T : Any>(initialValue: T?) : StateStore<T?>(initialValue) {
    abstract fun getValue(): T

    abstract fun setValue(new: T)

    @Suppress("UNCHECKED_CAST")
    protected fun stateFlow(): StateFlow<T> = state.also { checkNotNull(it.value) { "No value set yet" } } as StateFlow<T>
}
