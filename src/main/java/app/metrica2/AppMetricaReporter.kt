/*
 * Sends analytics events and errors to AppMetrica through a dedicated reporter tied to the API key
 * constant. The reporter is activated and fetched on the first report, with logs enabled in debug
 * builds. Each event is sent with its own parameters merged over the shared base parameters.
 */
package app.metrica2

import android.content.Context
import app.errors.MetricaErrorEvent
import app.params.AnalyticsEvent
import app.params.EventReporter
import app.params.UidProvider
import app.util.isDebugBuild
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.ReporterConfig
import org.json.JSONObject

class AppMetricaReporter(
    context: Context,
) : EventReporter, UidProvider {
    companion object {
        private const val APPMETRICA_API_KEY = "<APPMETRICA_API_KEY>"
    }

    private val reporter by
    lazy {
        val configBuilder = ReporterConfig.newConfigBuilder(APPMETRICA_API_KEY)

        if (isDebugBuild()) {
            configBuilder.withLogs()
        }

        val config: ReporterConfig = configBuilder.build()
        // The reporter is activated with this config before it is fetched, and by lazy runs the
        // block once, so activation is not repeated.
        AppMetrica.activateReporter(context, config)

        AppMetrica.getReporter(context, APPMETRICA_API_KEY)
    }

    override fun setUid(uid: String?) {
    }

    override fun reportError2(
        error: MetricaErrorEvent,
        baseParams: Map<String, Any?>,
    ) {
        // The base parameters travel as a JSON string in the error message.
        reporter.reportError(
            error.errorIdentifier,
            JSONObject(baseParams).toString(),
            error.throwable,
        )
    }

    override fun reportEvent2(
        event: AnalyticsEvent,
        baseParams: Map<String, Any?>,
    ) {
        // Later puts win. If the base has "screen" set to "a" and the event has "screen" set to
        // "b", "b" is sent, and extras entries override both.
        val params = mutableMapOf<String, Any?>()
        params.putAll(baseParams)
        params.putAll(event.params)
        event.extras?.toMap()?.let { params.putAll(it) }

        reporter.reportEvent(event.name, params)
    }
}
