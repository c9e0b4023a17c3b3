/*
 * Where the metrica reporter hands each event and error with its base params. An EventReporter
 * (the analytics SDK's sink) is an EventSender whose send and sendError go to reportEvent2 and
 * reportError2.
 */
package app.params

import app.errors.MetricaErrorEvent

interface EventSender {
    fun send(event: AnalyticsEvent, baseParams: Map<String, Any?>)
    fun sendError(error: MetricaErrorEvent, baseParams: Map<String, Any?>)
}

interface EventReporter : EventSender {
    fun reportEvent2(event: AnalyticsEvent, baseParams: Map<String, Any?>)
    fun reportError2(error: MetricaErrorEvent, baseParams: Map<String, Any?>)

    override fun send(event: AnalyticsEvent, baseParams: Map<String, Any?>) =
        reportEvent2(event, baseParams)

    override fun sendError(error: MetricaErrorEvent, baseParams: Map<String, Any?>) =
        reportError2(error, baseParams)
}

/** Takes the signed-in user's uid, or null when nobody is signed in. */
interface UidProvider {
    fun setUid(uid: String?)
}

/** Real-user monitoring: gets the ReportableEvent events with their own tags, and the user id. */
interface RumReporter {
    suspend fun report(event: AnalyticsEvent, tags: Map<String, String>)
    fun setUserId(userId: String?)
}
