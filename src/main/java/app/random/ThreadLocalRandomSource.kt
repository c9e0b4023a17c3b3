/*
 * Kotlin Random backed by the calling thread's ThreadLocalRandom, fetched on every call so one
 * instance can serve many threads.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

internal class ThreadLocalRandomSource : AbstractPlatformRandom() {
    override val impl: Random
        get() = ThreadLocalRandom.current()

    override fun nextInt(
        from: Int,
        until: Int
    ) = ThreadLocalRandom.current().nextInt(from, until)
}
