/*
 * Refreshes user settings on every authorized state from the auth session, passing that state's
 * token to the repository. Collection runs in the supplied scope and lasts until the returned job
 * is cancelled.
 */
package user.sync

import app.auth.AuthState
import app.paymentmethods2.SyncEffect
import app.settings.refresh.UserSettingsRepository
import auth2.AuthSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class UserSettingsSyncEffect(
    private val userSettingsRepository: UserSettingsRepository,
    private val iAuthFacade: AuthSession,
) : SyncEffect {
    override fun start(scope: CoroutineScope): Job {
        return iAuthFacade.authState
            .onEach { authState ->
                if (authState is AuthState.Authorized) {
                    // Unauthorized states are ignored, so no settings request is made for them.
                    // Repeated authorized emissions each issue a fresh request.
                    userSettingsRepository.getData(
                        authState.token,
                    )
                }
            }
            .launchIn(scope)
    }
}
