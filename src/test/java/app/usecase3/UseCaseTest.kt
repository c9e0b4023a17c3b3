/*
 * Tests the use-case base classes through small subclasses: a parsing use case built from
 * prepareInput, doWork and parseResult, a wrapper that forwards to it, a variant whose params must
 * be Unit, and one that runs a suspending execute. Each test calls run and expects either a
 * success value or a failure Result that carries the exception a step threw or returned. The
 * parsing and unit cases share unconfined dispatchers, so their steps run in the caller's thread
 * under runBlocking.
 */
package app.usecase3

import app.coroutines.CoroutineDispatchers
import app.usecase.BackendUseCaseWrapper
import java.io.IOException
import java.text.ParseException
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
class UseCaseTest {

    /**
     * Unconfined dispatchers run every step in the calling thread, so runBlocking needs no other
     * thread for these use cases to finish.
     */
    private val dispatchers = CoroutineDispatchers(Dispatchers.Unconfined, Dispatchers.Unconfined, Dispatchers.Unconfined)

    /** Parses "n" into a request n, doubles it through doWork, then formats the response. */
    private inner class Doubling(
        private val work: (Int) -> Result<Int> = { Result.success(it * 2) },
    ) : ParsingUseCase<String, Int, Int, String>(dispatchers) {
        // toInt throws NumberFormatException on text such as "twenty", and the first test expects
        // run to hand it back as a failure.
        override fun prepareInput(params: String): Int = params.toInt()
        // The default lambda doubles the input. A test passes a lambda that returns a failure to
        // check that run passes it through unchanged.
        override suspend fun doWork(input: Int): Result<Int> = work(input)
        // The limit makes parsing fail on large results: "60" becomes 120 and throws, while "21"
        // becomes 42 and gives "=42".
        override fun parseResult(result: Int): String =
            if (result > 100) throw ParseException("too big", 0) else "=$result"
    }

    @Test
    fun `a parsing use case runs its three steps and reports a failure of any one as a Result`() = runBlocking {
        assertEquals(Result.success("=42"), Doubling().run("21"))
        assertTrue(Doubling().run("twenty").exceptionOrNull() is NumberFormatException)
        assertTrue(Doubling().run("60").exceptionOrNull() is ParseException)

        val offline = IOException("offline")
        // assertSame requires the very exception returned by doWork, not a wrapper or a copy.
        assertSame(offline, Doubling { Result.failure(offline) }.run("1").exceptionOrNull())
    }

    @Test
    fun `a backend wrapper passes params and result through its use case`() = runBlocking {
        // The wrapper around the parsing use case should give the same "=8" for "4" whether it is
        // called through run or execute.
        val wrapper = BackendUseCaseWrapper(Doubling())
        assertEquals(Result.success("=8"), wrapper.run("4"))
        assertEquals(Result.success("=8"), wrapper.execute("4"))
    }

    @Test
    fun `a unit use case fails on other params and parses what its work returns`() = runBlocking {
        // The work returns two items and parseResult maps them to the count, so a success of 2
        // proves that both steps ran.
        val useCase = object : UnitUseCase<List<Int>, Int>(dispatchers) {
            override suspend fun doWorkInternal(): Result<List<Int>> = Result.success(listOf(1, 2))
            override fun parseResult(result: List<Int>): Int = result.size
        }
        assertEquals(Result.success(2), useCase.run(Unit))
        // A String is passed where Unit is expected. The cast is expected to fail inside run and
        // come back as a ClassCastException failure, not be thrown.
        assertTrue(useCase.run("not unit").exceptionOrNull() is ClassCastException)
    }

    @Test
    fun `a coroutine use case runs on its dispatcher and returns what it throws as a failure`() = runBlocking {
        // Dispatchers.IO is used instead of the shared unconfined dispatchers, so the thread name
        // shows where execute ran.
        val useCase = object : CoroutineUseCase<Int, String>(Dispatchers.IO) {
            override suspend fun execute(params: Int): String {
                check(params >= 0) { "negative" }
                return Thread.currentThread().name
            }
        }
        // IO work runs on the shared pool whose threads are named "DefaultDispatcher-worker-N",
        // not on the runBlocking thread.
        assertTrue(useCase.run(1).getOrThrow().startsWith("DefaultDispatcher"))
        // check throws IllegalStateException with the lazy message "negative", which run returns
        // as the failure.
        assertEquals("negative", useCase.run(-1).exceptionOrNull()?.message)
    }
}
