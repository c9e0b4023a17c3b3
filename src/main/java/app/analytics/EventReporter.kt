/*
 * Reports when a remote config sync ended, how long it took and whether it succeeded.
 */
package app.analytics

interface EventReporter {
    fun sendConfigSynced(syncTime: Long, isSuccess: Boolean)
}
