/*
 * Loads user details whenever the auth session reports an authorized state, then passes the
 * resulting uid to the uid provider and the RUM reporter. States are handled one at a time by a
 * single collection launched in the given scope, which stops when its job is cancelled.
 */
package user.sync

import app.auth.AuthState
import app.params.RumReporter
import app.params.UidProvider
import app.paymentmethods2.SyncEffect
import app.userdetails.UserDetailsViewModel
import app.util.awaitOrNull
import auth2.AuthSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class UserDetailsSyncEffect(
    private val uidProvider: UidProvider,
    private val iAuthFacade: AuthSession,
    private val rumReporter: RumReporter,
    private val userDetailsRepository: UserDetailsViewModel,
) : SyncEffect {
    override fun start(scope: CoroutineScope): Job {
        return iAuthFacade.authState
            .onEach { authState ->
                if (authState is AuthState.Authorized) {
                    val result = userDetailsRepository.getData(
                        authState.token,
                    )
                    // A null result ends handling of this state only and leaves any previously set
                    // uid in place. Collection then continues with the next state.
                    val userDetails = result.awaitOrNull() ?: return@onEach
                    // The same uid goes to both receivers.
                    uidProvider.setUid(userDetails.uid)
                    rumReporter.setUserId(userDetails.uid)
                }
            }
            .launchIn(scope)
    }
}
