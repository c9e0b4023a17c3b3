/*
 * Keeps user settings per OAuth token in a CoroutineCache tied to the app scope. Values come from
 * fetchFromSource, which calls the backend use case.
 */
package app.settings.refresh

import app.auth.OAuthToken
import app.coroutines.CoroutineCache
import app.coroutines.ScopeProvider
import data.remote.RemoteUserSettingsRepository as GetUserSettingsBackendUseCase
import settings.UserSettings as GetUserSettingsResponse

internal class UserSettingsRepository(
    scopes: ScopeProvider,
    private val getUserSettingsUseCase: GetUserSettingsBackendUseCase,
) : CoroutineCache<OAuthToken, GetUserSettingsResponse>(scopes.appScope) {

    // The use case takes no input; the token is not passed on.
    override suspend fun fetchFromSource(token: OAuthToken) =
        getUserSettingsUseCase.run(Unit)
}
