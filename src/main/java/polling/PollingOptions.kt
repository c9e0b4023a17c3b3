/*
 * How polling paces itself: the pause between attempts and the time after which it gives up.
 */
package polling

import kotlin.time.Duration

data class PollingOptions(
    val initialDelay: Duration,
    val timeout: Duration,
)
