/*
 * A lazy value for one thread (a view's), computed on first use without a lock.
 */
package delegates

fun <T> lazyNone(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
