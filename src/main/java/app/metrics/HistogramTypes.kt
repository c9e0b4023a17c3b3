/*
 * What a HistogramReporter is made of: the delegate that reports the histograms (wrapped once by
 * HistogramReporterDelegateWrapper), its configuration, and the listeners of the reporter.
 */
package app.metrics

interface HistogramReporterDelegate

class HistogramReporterDelegateWrapper(
    private val delegate: HistogramReporterDelegate,
) : HistogramReporterDelegate

interface HistogramConfiguration

interface InternalReporterListener
