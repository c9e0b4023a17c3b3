/*
 * Marks the events that the metrica reporter also hands to the RumReporter.
 */
package app.params

interface ReportableEvent
