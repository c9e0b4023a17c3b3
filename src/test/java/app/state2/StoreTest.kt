/*
 * Drives a store whose state is a list of strings and whose side effects are strings, running on a
 * scope backed by Dispatchers.Default. Blocks passed to collectIntents run concurrently. The tests
 * check that a suspended block does not hold back later ones, that concurrent reducers lose no
 * update, and that effects posted before anyone collects are still delivered once and in order.
 */
package app.state2

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Robolectric: the coroutine scheduler probes for Android, which a plain JVM test must not do.
@RunWith(RobolectricTestRunner::class)
class StoreTest {

    /**
     * SupervisorJob keeps one failing child from cancelling the others; tearDown cancels the whole
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private val host = object : StoreHost<List<String>, String> {
        override val store = createStoreWithScope<List<String>, String>(
            emptyList(),
            scope,
            object : StoreConfig {
                override val scope: CoroutineScope = this@StoreTest.scope
                override val dispatcher: CoroutineDispatcher = Dispatchers.Default
            },
        )
    }

    @After
    fun tearDown() = scope.cancel()

    /**
     * Blocks run asynchronously, so the tests wait for a state of a given size rather than for the
     * call to return. A wait longer than 5 seconds fails with a timeout.
     */
    private suspend fun stateOf(size: Int) = withTimeout(5_000) { host.store.state.first { it.size == size } }

    @Test
    fun `intents start in the order sent and a waiting intent does not hold back the next`() = runBlocking {
        val gate = CompletableDeferred<Unit>()
        host.collectIntents {
            emitState { state + "first starts" }
            // The first block suspends here until the gate completes, while the second block goes
            // on.
            gate.await()
            emitState { state + "first ends" }
        }
        host.collectIntents { emitState { state + "second" } }
        // The second block's update lands while the first block is still waiting.
        assertEquals(listOf("first starts", "second"), stateOf(2))

        gate.complete(Unit)
        assertEquals(listOf("first starts", "second", "first ends"), stateOf(3))
    }

    @Test
    fun `reducers running at once each see the state the previous one left`() = runBlocking {
        repeat(50) { i ->
            host.collectIntents {
                // yield lets the 50 blocks interleave, so several reducers run at about the same
                // time.
                yield()
                emitState { state + "$i" }
            }
        }
        // The comparison is done on sets because the order can vary. Reaching size 50 means that
        // no append overwrote another.
        assertEquals((0 until 50).map { "$it" }.toSet(), stateOf(50).toSet())
    }

    @Test
    fun `side effects posted before anyone collects arrive once, in order`() = runBlocking {
        host.collectIntents {
            // dispatchIntent inside a block posts a side effect, which arrives on effectFlow
            // rather than as state.
            dispatchIntent("shown")
            emitState { state + "changed" }
            dispatchIntent("closed")
        }
        assertEquals(listOf("changed"), stateOf(1))
        // Collection starts only after both effects were posted, yet both arrive in the order they
        // were sent.
        assertEquals(listOf("shown", "closed"), withTimeout(5_000) { host.store.effectFlow.take(2).toList() })
    }
}
