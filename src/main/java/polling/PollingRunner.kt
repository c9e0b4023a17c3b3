/*
 * Repeats a call until the answer's handler says Done: after each Retry it waits the options'
 * initial delay and calls again. A call that throws ends polling with that failure, and so does
 * the timeout.
 */
package polling

import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

object PollingRunner {

    suspend fun <T> run(
        block: suspend () -> T,
        onRetry: suspend (T) -> PollingStep,
        pollingOptions: PollingOptions,
    ): Result<T> = runCatching {
        withTimeout(pollingOptions.timeout) {
            var answer = block()
            while (onRetry(answer) == PollingStep.Retry) {
                delay(pollingOptions.initialDelay)
                answer = block()
            }
            answer
        }
    }
}
