/*
 * Which analytics project the shared reporter reports to, by its API key.
 */
package app.params

data class AnalyticsEnvironment(val apiKey: String)
