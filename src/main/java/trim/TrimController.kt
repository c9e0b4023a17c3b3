/*
 * Follows whether the system is low on memory and tells its listener when that changes, until
 * shut down.
 */
package trim

interface TrimController {
    fun isLowMemory(): Boolean

    fun shutdown()

    interface Listener {
        fun onStateChanged(isLowMemory: Boolean)
    }
}
