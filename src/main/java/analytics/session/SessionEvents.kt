/*
 * The payment session's start and end, as the session owner reports them; SessionEventsHandler is
 * started and stopped with the session.
 */
package analytics.session

interface SessionEvents {
    fun reportSessionStart(isPersonalMap: Boolean)
    fun reportSessionEnd()
}

interface SessionEventsHandler {
    fun start()
    fun stop()
}
