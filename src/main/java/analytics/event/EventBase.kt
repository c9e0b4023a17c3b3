/*
 * Base of the catalogue's events that carry a fixed name, string params and a description.
 */
package analytics.event

import app.params.AnalyticsEvent

abstract class EventBase(
    override val name: String,
    override val additionalParams: Map<String, String>,
    private val description: String,
) : AnalyticsEvent()
