/*
 * The payment SDK's process-wide storage: what its client keeps beyond one payment activity.
 */
package app.storage

import java.util.concurrent.ConcurrentHashMap

object StorageHolder {
    private val storage = ConcurrentHashMap<String, Any>()

    fun storage(): MutableMap<String, Any> = storage
}
