/*
 * Lazily builds one shared reporter through the factory and returns it from getReporter. The first
 * caller's context and environment decide which instance is created, and every later call reuses
 * that instance whatever arguments it passes.
 */
package app.analytics

import android.content.Context
import app.params.AnalyticsEnvironment

object AnalyticsReporterHolder {
    @Volatile
    private var cachedReporter: Reporter? = null

    private fun createReporter(context: Context, analyticsEnvironment: AnalyticsEnvironment): Reporter {
        val factory = ReporterFactoryProvider.create()
        return factory.create(context.applicationContext, analyticsEnvironment)
    }

    private fun getCachedReporter(context: Context, analyticsEnvironment: AnalyticsEnvironment): Reporter {
        // The volatile read skips the lock once a reporter exists, and the second check inside the
        // lock stops two racing threads from both creating one.
        return cachedReporter ?: synchronized(this) {
            cachedReporter ?: createReporter(context, analyticsEnvironment).also { cachedReporter = it }
        }
    }

    fun getReporter(context: Context, analyticsEnvironment: AnalyticsEnvironment): AnalyticsReporter {
        return getCachedReporter(context, analyticsEnvironment)
    }
}
