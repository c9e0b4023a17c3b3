/*
 * The shared analytics reporter that AnalyticsReporterHolder keeps: it reports each event to the
 * analytics SDK's reporter for the environment's API key. ReporterFactoryProvider hands out the
 * factory that activates that SDK reporter and wraps it.
 */
package app.analytics

import android.content.Context
import app.params.AnalyticsEnvironment
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.IReporter
import io.appmetrica.analytics.ReporterConfig

interface AnalyticsReporter {
    fun reportEvent(name: String, params: Map<String, Any?>)
}

class Reporter(private val sdkReporter: IReporter) : AnalyticsReporter {
    override fun reportEvent(name: String, params: Map<String, Any?>) =
        sdkReporter.reportEvent(name, params)
}

fun interface ReporterFactory {
    fun create(context: Context, analyticsEnvironment: AnalyticsEnvironment): Reporter
}

object ReporterFactoryProvider {
    fun create(): ReporterFactory = ReporterFactory { context, environment ->
        AppMetrica.activateReporter(context, ReporterConfig.newConfigBuilder(environment.apiKey).build())
        Reporter(AppMetrica.getReporter(context, environment.apiKey))
    }
}
