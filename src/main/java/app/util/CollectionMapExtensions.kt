/*
 * Adds or puts a value only when it is non-null, skipping nulls silently.
 */
package app.util

fun <T : Any> MutableCollection<in T>.addIfNotNull(element: T?) {
    if (element != null) add(element)
}

fun <K, V : Any> MutableMap<in K, in V>.putIfNotNull(key: K, value: V?) {
    if (value != null) put(key, value)
}
