/*
 * An analytics event as the reporters send it: a name, flat string params and, for events that
 * carry nested data, a structured extras object. An event that gives only additionalParams sends
 * them as its params.
 */
package app.params

abstract class AnalyticsEvent {
    abstract val name: String

    open val additionalParams: Map<String, String>
        get() = emptyMap()

    open val params: Map<String, String>
        get() = additionalParams

    open val extras: ComplexObjectParam?
        get() = null
}
