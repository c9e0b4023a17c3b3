/*
 * Wraps the given delegate once and keeps a copy-on-write set of internal listeners.
 */
package app.metrics

import java.util.concurrent.CopyOnWriteArraySet

open class HistogramReporter(
    histogramReporterDelegate: HistogramReporterDelegate,
    configuration: HistogramConfiguration,
) {
    /**
     * Later calls go through this wrapper rather than the raw delegate.
     */
    private val delegate = HistogramReporterDelegateWrapper(histogramReporterDelegate)
    /**
     * Listeners of the reporter.
     */
    private val listeners: CopyOnWriteArraySet<InternalReporterListener> = CopyOnWriteArraySet<InternalReporterListener>()

}
