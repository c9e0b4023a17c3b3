/*
 * The device's network connection: a flow of its state and a check of it at the moment.
 */
package network.connectivity

import kotlinx.coroutines.flow.Flow

interface NetworkConnection {

    fun isConnected(): Boolean

    fun getState(): Flow<State>

    sealed interface State {
        object Initial : State
        object Connected : State
        object Disconnected : State
    }
}
