/*
 * An error for metrica: errorIdentifier names it in the error report (with what the caller said
 * about it) and throwable, when there is one, goes with it.
 */
package app.errors

import kotlin.time.Duration

sealed class MetricaErrorEvent {
    abstract val errorIdentifier: String
    abstract val throwable: Throwable?

    /** Named by the message, or by the throwable's class when there is none. */
    class ThrowableErrorEvent(
        override val throwable: Throwable,
        val message: String? = null,
        val extra: Any? = null,
    ) : MetricaErrorEvent() {
        override val errorIdentifier: String
            get() = listOfNotNull(message ?: throwable.javaClass.name, extra).joinToString(": ")
    }

    class DetailsErrorEvent(val details: String) : MetricaErrorEvent() {
        override val errorIdentifier: String
            get() = details
        override val throwable: Throwable?
            get() = null
    }

    class DetailedThrowableEvent(
        override val throwable: Throwable?,
        val description: String,
        val extra: Any? = null,
    ) : MetricaErrorEvent() {
        override val errorIdentifier: String
            get() = listOfNotNull(description, extra).joinToString(": ")
    }

    /** A failed API request: the request's name, how long it took and what the server said. */
    class CodedErrorEvent(
        val name: String,
        val duration: Duration,
        val errorCode: Int?,
        val errorDetails: String?,
        val requestID: String?,
        override val throwable: Throwable,
    ) : MetricaErrorEvent() {
        override val errorIdentifier: String
            get() = "network_$name: code=$errorCode, details=$errorDetails, " +
                "request_id=$requestID, time_span=${duration.inWholeMilliseconds}"
    }
}
