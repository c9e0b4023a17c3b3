/*
 * Holds a NetworkSnackbarState whose hasConnections flag starts as true and then follows events
 * from networkConnection.getState(). Collection begins in init, so updates flow as soon as the
 * store exists.
 * startObserving and stopObserving only start and stop networkConnectionObserver, which the store
 * never reads itself.
 */
package app.network

import app.navigation5.Router
import app.state2.StoreConfig
import app.state2.collectIntents
import app.state2.emitState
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
) : RouterViewModel<NetworkSnackbarState, Unit>(NetworkSnackbarState(true), storeConfig, router) {

    interface StoreState : ViewModelArgs.StoreFactory

    /**
     * Runs after the RouterViewModel constructor, so the initial state already exists when the
     * first setState copies it.
     */
    init {
        observeNetworkState()
    }

    /**
     * Observes [NetworkConnection.getState] and updates the store state in a single collect.
     */
    private fun observeNetworkState() {
        collectIntents {
            networkConnection.getState().collect { state ->
                when (state) {
                    // Initial carries no value, so the flag is re-read from
                    // networkConnection.isConnected().
                    NetworkConnection.State.Initial -> emitState {
                        val s = this.state
                        s.copy(networkConnection.isConnected())
                    }
                    // Connected and Disconnected set the flag directly without querying the
                    // connection.
                    NetworkConnection.State.Connected -> emitState {
                        val s = this.state
                        s.copy(true)
                    }
                    NetworkConnection.State.Disconnected -> emitState {
                        val s = this.state
                        s.copy(false)
                    }
                }
            }
        }
    }

    /**
     * Starts observing network connectivity changes.
     */
    fun startObserving() {
        networkConnectionObserver.startMonitoring()
    }

    /**
     * Stops observing network connectivity changes.
     */
    fun stopObserving() {
        networkConnectionObserver.stopMonitoring()
    }
}
