/*
 * The sign-in screen's outcomes, passed to whoever started the sign-in: the screen reports through
 * the emitter, the starter listens through the observer.
 */
package authevents

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import login.AuthResult

interface InternalAuthEventsObserver {
    fun flow(): Flow<AuthResult>
}

class InternalAuthEventsEmitter : InternalAuthEventsObserver {

    private val events = MutableSharedFlow<AuthResult>(extraBufferCapacity = 1)

    override fun flow(): Flow<AuthResult> = events

    fun onLogin(yandexLogin: String) {
        events.tryEmit(AuthResult.Success(yandexLogin))
    }

    /** The sign-in ended without a new account. */
    fun reset() {
        events.tryEmit(AuthResult.Cancelled)
    }
}
