/*
 * The snackbar queue: view models emit what to show, and the host that owns the screen's views
 * collects events and shows each one in order. Nothing is lost while no host is collecting.
 */
package snackbar

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class Localizer {
    private val channel = Channel<SnackbarData>(Channel.UNLIMITED)

    fun emit(data: SnackbarData) {
        channel.trySend(data)
    }

    fun events(): Flow<SnackbarData> = channel.receiveAsFlow()
}
