/*
 * Start and stop, as a lifecycle's owner drives them.
 */
package component

interface LifecycleCallbacks {
    fun start()

    fun stop()
}
