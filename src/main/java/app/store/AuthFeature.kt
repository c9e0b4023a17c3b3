package app.store

import kotlinx.coroutines.flow.Flow
import login.AuthResult

/** The sign-in state that screens keep current; update refreshes it. */
interface AuthFeature {
    fun update()

    /** Opens sign-in; the flow gives the sign-in screen's outcomes. */
    fun start(): Flow<AuthResult>
}
