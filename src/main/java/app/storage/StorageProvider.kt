/*
 * Gives the client's stored objects by key, making each on first use.
 */
package app.storage

class StorageProvider(private val storage: MutableMap<String, Any>) {

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getOrPut(key: String, create: () -> T): T = storage.getOrPut(key, create) as T
}
