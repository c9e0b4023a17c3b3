/*
 * Drives ConnectivityMonitor through the network callback it registers with the shadowed
 * ConnectivityManager, and reads its state after each event. The state starts Initial and turns
 * Connected on the first available network. It stays Connected while any network remains and goes
 * Disconnected when the last one is lost. stopMonitoring removes the callback.
 */
package network.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class ConnectivityMonitorTest {

    private val context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Test
    fun `the state follows networks coming and going until monitoring stops`() = runBlocking {
        val monitor = ConnectivityMonitor(context)
        // Shadow networks are told apart by their id, so 7 and 8 count as two networks.
        val network: Network = ShadowNetwork.newInstance(7)
        assertEquals(NetworkConnection.State.Initial, monitor.getState().first())

        monitor.startMonitoring()
        // single() fails unless startMonitoring registered exactly one callback.
        val callback = shadowOf(manager).networkCallbacks.single()
        callback.onAvailable(network)
        assertEquals(NetworkConnection.State.Connected, monitor.getState().first())
        // Losing one of two networks leaves the device connected.
        val cellular: Network = ShadowNetwork.newInstance(8)
        callback.onAvailable(cellular)
        callback.onLost(cellular)
        assertEquals(NetworkConnection.State.Connected, monitor.getState().first())
        callback.onLost(network)
        assertEquals(NetworkConnection.State.Disconnected, monitor.getState().first())

        monitor.stopMonitoring()
        assertTrue(shadowOf(manager).networkCallbacks.isEmpty())
    }
}
