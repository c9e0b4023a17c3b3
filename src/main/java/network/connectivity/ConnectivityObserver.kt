/*
 * Starts and stops watching the device's networks.
 */
package network.connectivity

interface ConnectivityObserver {
    fun startMonitoring()

    fun stopMonitoring()
}
