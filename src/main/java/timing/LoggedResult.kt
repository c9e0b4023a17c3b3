/*
 * A request's result together with the time the request took.
 */
package timing

import kotlin.time.Duration

data class LoggedResult<T>(
    val result: Result<T>,
    val elapsed: Duration,
)
