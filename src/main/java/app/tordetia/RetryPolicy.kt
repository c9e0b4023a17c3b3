/*
 * How often a request checks for the network before it gives up, and the pause in milliseconds
 * after each failed check.
 */
package app.tordetia

data class RetryPolicy(
    val maxRetries: Int,
    val nextDelay: Long,
)
