/*
 * A stopwatch on the monotonic clock: start() marks now, elapsed() is the time since.
 */
package app.clock

import kotlin.time.Duration
import kotlin.time.TimeMark
import kotlin.time.TimeSource

class Clock private constructor(private val mark: TimeMark) {

    fun elapsed(): Duration = mark.elapsedNow()

    companion object {
        fun start(): Clock = Clock(TimeSource.Monotonic.markNow())
    }
}
