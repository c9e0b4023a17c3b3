/*
 * Makes the maps that caches keep: safe to read and write from several threads.
 */
package util

import java.util.concurrent.ConcurrentHashMap

object MapFactory {
    fun <K : Any, V : Any> create(): MutableMap<K, V> = ConcurrentHashMap()
}
