/*
 * What a polled answer tells the poller: ask again, or stop.
 */
package polling

enum class PollingStep {
    Retry,
    Done,
}
