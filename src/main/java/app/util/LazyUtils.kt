/*
 * Builds an unsynchronized lazy value, meant for access from a single thread.
 */
package app.util

fun <T> lazyNone(initializer: () -> T): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE, initializer = initializer)
