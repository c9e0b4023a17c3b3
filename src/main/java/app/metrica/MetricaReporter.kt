/*
 * Base for metrica backends. Subclasses implement sending events and error events, and the helper
 * methods wrap a throwable, a details string or both into the matching MetricaErrorEvent and route
 * it through sendErrorEvent.
 */
package app.metrica

import app.errors.MetricaErrorEvent
import app.params.AnalyticsEvent

/**
 * Отправка событий и ошибок в метрику
 */
abstract class MetricaReporter {

    abstract fun sendEvent(event: AnalyticsEvent)
    abstract fun sendErrorEvent(event: MetricaErrorEvent)

    /**
     * This is a member extension, so it can be called only within a MetricaReporter scope, and
     * null values are skipped rather than stored.
     */
    fun MutableMap<String, String>.putIfNotNull(
        key: String,
        value: String?
    ) {
        if (value != null) {
            put(key, value)
        }
    }

    fun reportThrowable(
        throwable: Throwable,
        message: String? = null,
        extra: Any? = null
    ) {
        val event = MetricaErrorEvent.ThrowableErrorEvent(
            throwable = throwable,
            message = message,
            extra = extra
        )
        sendErrorEvent(event)
    }

    fun reportDetails(details: String) {
        val event = MetricaErrorEvent.DetailsErrorEvent(details)
        sendErrorEvent(event)
    }

    fun reportDetailsThrowable(
        details: String,
        throwable: Throwable?,
        extra: Any?
    ) {
        val event = MetricaErrorEvent.DetailedThrowableEvent(
            throwable,
            details,
            extra
        )
        sendErrorEvent(event)
    }
}
