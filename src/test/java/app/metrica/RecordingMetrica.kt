package app.metrica

import app.errors.MetricaErrorEvent
import app.params.AnalyticsEvent

/** A reporter that keeps the names of the events it is sent. */
class RecordingMetrica : MetricaReporter() {
    val events = mutableListOf<String>()

    override fun sendEvent(event: AnalyticsEvent) {
        events += event.name
    }

    override fun sendErrorEvent(event: MetricaErrorEvent) = Unit
}
