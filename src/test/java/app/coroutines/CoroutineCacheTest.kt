/*
 * Tests CoroutineCache through Counting, which counts fetchFromSource calls and holds each fetch
 * at a gate until the test completes it. While the gate is closed, two getData calls for one key
 * return the same Deferred, so they share one load. A success is then served from the cache until
 * forceRefresh, while a failure is handed back and not kept.
 */
package app.coroutines

import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Robolectric: the coroutine scheduler probes for Android, which a plain JVM test must not do.
@RunWith(RobolectricTestRunner::class)
class CoroutineCacheTest {

    /**
     * calls is atomic because fetches run on Dispatchers.Default threads.
     */
    private class Counting(private val fail: Boolean = false) : CoroutineCache<String, Int>(CoroutineScope(Dispatchers.Default)) {
        val calls = AtomicInteger()
        val gate = CompletableDeferred<Unit>()
        override suspend fun fetchFromSource(key: String): Result<Int> {
            val n = calls.incrementAndGet()
            // Once completed, the gate stays open, so later fetches return at once.
            gate.await()
            return if (fail) Result.failure(IOException(key)) else Result.success(n)
        }
    }

    @Test
    fun `callers of one key share one load and keep its value until a forced refresh`() = runBlocking {
        val cache = Counting()
        val first = cache.getData("k")
        val second = cache.getData("k")
        assertSame(first, second)
        cache.gate.complete(Unit)
        assertEquals(Result.success(1), first.await())
        assertEquals(Result.success(1), cache.getData("k").await())
        // A forced refresh runs a second fetch, and its counter value 2 becomes the result.
        assertEquals(Result.success(2), cache.getData("k", forceRefresh = true).await())
        assertEquals(2, cache.calls.get())
    }

    @Test
    fun `a failed load is handed to its callers and then forgotten`() = runBlocking {
        val cache = Counting(fail = true)
        cache.gate.complete(Unit)
        assertTrue(cache.getData("k").await().isFailure)
        assertTrue(cache.getData("k").await().isFailure)
        assertEquals(2, cache.calls.get())
    }
}
