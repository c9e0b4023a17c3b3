/*
 * Real-user-monitoring reports through the SDK's shared analytics reporter: each reportable event
 * goes with its tags and the signed-in user's id, once known.
 */
package app.metrica

import app.analytics.AnalyticsReporter
import app.params.AnalyticsEvent
import app.params.RumReporter

class AnalyticsRumReporter(private val reporter: AnalyticsReporter) : RumReporter {

    @Volatile
    private var userId: String? = null

    override suspend fun report(event: AnalyticsEvent, tags: Map<String, String>) {
        reporter.reportEvent(event.name, event.params + tags + ("user_id" to userId))
    }

    override fun setUserId(userId: String?) {
        this.userId = userId
    }
}
