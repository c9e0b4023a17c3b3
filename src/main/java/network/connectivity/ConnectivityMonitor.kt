/*
 * Tracks whether the device has an internet-capable Wi-Fi or cellular network. startMonitoring
 * registers a callback that moves a state flow from Initial to Connected or Disconnected as
 * networks appear and disappear. stopMonitoring unregisters that same callback, so it has to
 * follow a successful start. isConnected does not use the flow; it checks the active network at
 * the moment it is called.
 */
package network.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ConnectivityMonitor(context: Context) : ConnectivityObserver, NetworkConnection {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkRequest = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .build()

    override fun startMonitoring() {
        availableNetworks.clear()
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }

    override fun stopMonitoring() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    /**
     * Needs both INTERNET and VALIDATED, so it can return false while the flow reads Connected,
     * because the callback's request does not ask for validation.
     */
    override fun isConnected(): Boolean {
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities =
            connectivityManager.getNetworkCapabilities(network) ?: return false
        val isInternet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val isValidate = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        return isInternet && isValidate
    }

    override fun getState(): Flow<NetworkConnection.State> = state.asStateFlow()

    private val availableNetworks = mutableSetOf<Network>()

    /**
     * Tracks every matching network: with Wi-Fi and cellular both up, losing either one keeps
     * Connected, and Disconnected is set only once no matching network remains.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            availableNetworks.add(network)
            state.value = NetworkConnection.State.Connected
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            availableNetworks.remove(network)
            state.value = if (availableNetworks.isEmpty()) {
                NetworkConnection.State.Disconnected
            } else {
                NetworkConnection.State.Connected
            }
        }
    }

    /**
     * Stays Initial until the first callback arrives after startMonitoring.
     */
    private val state = MutableStateFlow<NetworkConnection.State>(NetworkConnection.State.Initial)
}
