/*
 * Supplies a value computed by init on the first get call and reused afterwards.
 */
package app.core.transform

import javax.inject.Provider

class LazyValueProvider(init: () -> Any?) : Provider<Any?> {
    private val lazyValue: Any? by lazy(init)
    override fun get(): Any? = lazyValue
}
