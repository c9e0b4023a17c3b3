/*
 * Memoises one Deferred result per key. getData hands back an existing entry without locking; on a
 * miss or a forced refresh it goes to loadAndCache. That method checks the map again under a mutex
 * and starts fetchFromSource in appScope. Successful results stay cached until a forceRefresh
 * replaces them, while failures remove their own entry so the next getData fetches again. Callers
 * await the returned Deferred to get the Result.
 */
package app.coroutines

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.ConcurrentHashMap

/**
 * A thread-safe in-memory cache for coroutine-based, suspendable [fetchFromSource].
 *
 * This cache stores results of type [Deferred] instead of raw values,
 * allowing multiple concurrent consumers to await the same underlying coroutine.
 * It is especially useful when the same request could be triggered concurrently
 * (e.g., for the same key), as it ensures that only one coroutine performs the
 * data loading, while other callers simply await the same deferred result.
 *
 * ### Design Advantages
 * - **Thread safety:** The cache is backed by [ConcurrentHashMap].
 * - **Concurrency:** Prevents duplicate work by sharing in-flight coroutines via [Deferred].
 * - **Error handling:** Results are [Result]s, so both success and failure are delivered.
 * - **Failure handling:** Entries whose result is a failure are removed from the cache.
 */
abstract class CoroutineCache<K : Any, V>(
    private val appScope: CoroutineScope
) {

    /**
     * An entry is stored as soon as its load starts, not when the load finishes. Concurrent
     * readers of the same key therefore share one in-flight coroutine.
     */
    private val cache: ConcurrentHashMap<K, Deferred<Result<V>>> = ConcurrentHashMap()
    /**
     * Serialises only the check-and-start step: async returns at once, so the lock is never held
     * for the duration of a fetch.
     */
    private val loadingAccessMutex = Mutex()

    /**
     * Overridden to produce the result for a cache entry for the given [key].
     */
    protected abstract suspend fun fetchFromSource(key: K): Result<V>

    /**
     * Returns the cached [Deferred] for a given [key], or `null` if not cached.
     */
    private fun getCached(key: K): Deferred<Result<V>>? = cache[key]

    /**
     * Returns a [Deferred] for the given [key].
     *
     * If the value is already cached, returns the cached one.
     * Otherwise, loads and caches a new [Deferred] from [fetchFromSource].
     *
     * @param key The unique key of the cache entry.
     * @param forceRefresh whether to re-load the data and replace the current cache entry
     * @return a [Deferred] that can be awaited for the result.
     */
    suspend fun getData(key: K, forceRefresh: Boolean = false): Deferred<Result<V>> =
        if (forceRefresh) loadAndCache(key, forceRefresh)
        else getCached(key) ?: loadAndCache(key, forceRefresh)

    /**
     * Loads data for [key] and caches the [Deferred] under the same [key].
     * If multiple coroutines call this simultaneously, only one of them will
     * perform the actual load, and others will await and return the same [Deferred].
     *
     * @param forceRefresh whether to re-load the data and replace the current cache entry
     */
    private suspend fun loadAndCache(key: K, forceRefresh: Boolean): Deferred<Result<V>> = loadingAccessMutex.withLock {
        // This second check inside the lock matters when two callers both missed in getData. The
        // second one finds the Deferred the first one stored and reuses it, so only one fetch
        // runs. With forceRefresh the existing entry is ignored, and a new load overwrites it.
        val cached = if (forceRefresh.not()) cache[key] else null
        // The load is launched in appScope rather than the caller's scope. It keeps running if the
        // triggering caller is cancelled, and every other awaiter still receives the result.
        // Started only once stored, so a fast failure cannot remove its entry before it is stored.
        cached ?: appScope.async(Dispatchers.IO, CoroutineStart.LAZY) {
            fetchFromSource(key).also {
                // Removing the failed entry lets a later getData start a fresh fetch. Callers
                // already holding this Deferred still receive the failure Result.
                val self = coroutineContext[Job]
                if (it.isFailure) cache.computeIfPresent(key) { _, v -> if (v === self) null else v }
            }
        }.also { cache[key] = it; it.start() }
    }

}
