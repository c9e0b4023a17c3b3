/*
 * Keeps contact loading in step with sign-in: every authorized state that the auth session emits
 * triggers a load keyed by that state's token. The collection runs in the given scope until its
 * returned job is cancelled.
 */
package user.sync

import app.auth.AuthState
import app.paymentmethods2.SyncEffect
import auth2.AuthSession
import contact.presentation.ContactsByIdLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class UserContactsSyncEffect(
    private val userContactsRepository: ContactsByIdLoader,
    private val iAuthFacade: AuthSession,
) : SyncEffect {
    override fun start(scope: CoroutineScope): Job {
        return iAuthFacade.authState
            .onEach { authState ->
                if (authState is AuthState.Authorized) {
                    // Other auth states are skipped, so signing out neither loads nor clears
                    // anything here. Each new authorized emission triggers another call.
                    userContactsRepository.getData(
                        authState.token,
                    )
                }
            }
            .launchIn(scope)
    }
}
