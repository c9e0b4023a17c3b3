/*
 * Holds a NetworkSnackbarState whose isConnected flag starts as true and then follows events from
 * networkConnection.state. Collection begins in init, so updates flow as soon as the store exists.
 * startObserving and stopObserving only start and stop networkConnectionObserver, which the store
 * never reads itself.
 */
package app.network

import app.navigation5.Router
import app.state2.StoreConfig
import app.state2.collectIntents
import app.state2.setState
import viewmodel.ViewModelArgs
import network.connectivity.ConnectivityObserver
import network.connectivity.NetworkConnection
import ui.mvi.RouterViewModel

/**
 * Store that keeps [NetworkSnackbarState] in step with the state of [NetworkConnection].
 */
class NetworkAwareStore(
    storeConfig: StoreConfig,
    router: Router,
    private val networkConnectionObserver: ConnectivityObserver,
    private val networkConnection: NetworkConnection
) : RouterViewModel<NetworkSnackbarState>(NetworkSnackbarState(true), storeConfig, router) {

    interface StoreState : ViewModelArgs.StoreFactory

    /**
     * Runs after the RouterViewModel constructor, so the initial state already exists when the
     * first setState copies it.
     */
    init {
        observeNetworkState()
    }

    /**
     * Observes [NetworkConnection.state] and updates the store state in a single collect.
     */
    private fun observeNetworkState() {
        collectIntents {
            networkConnection.state.collect { state ->
                when (state) {
                    // Changed carries no value, so the flag is re-read from
                    // networkConnection.isConnected().
                    NetworkConnection.State.Changed -> setState {
                        val s = currentState()
                        s.copy(isConnected = networkConnection.isConnected())
                    }
                    // Online and Offline set the flag directly without querying the connection.
                    NetworkConnection.State.Online -> setState {
                        val s = currentState()
                        s.copy(isConnected = true)
                    }
                    NetworkConnection.State.Offline -> setState {
                        val s = currentState()
                        s.copy(isConnected = false)
                    }
                }
            }
        }
    }

    /**
     * Starts observing network connectivity changes.
     */
    fun startObserving() {
        networkConnectionObserver.start()
    }

    /**
     * Stops observing network connectivity changes.
     */
    fun stopObserving() {
        networkConnectionObserver.stop()
    }
}
