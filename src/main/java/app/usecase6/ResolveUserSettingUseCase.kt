/*
 * Finds the user's email for an OAuth token on the default dispatcher, reading user details first
 * and then stored user settings, and returns null when neither gives one.
 */
package app.usecase6

import app.auth.OAuthToken
import app.coroutines.CoroutineDispatchers
import app.settings.refresh.UserSettingsRepository
import app.usecase3.CoroutineUseCase
import app.userdetails.UserDetailsViewModel
import app.util.awaitOrNull
import app.util.nullIfEmpty

internal class ResolveUserSettingUseCase(
    dispatchers: CoroutineDispatchers,
    private val userDetailsRepository: UserDetailsViewModel,
    private val userSettingsRepository: UserSettingsRepository,
) : CoroutineUseCase<OAuthToken, String?>(dispatchers.default) {

    override suspend fun execute(request: OAuthToken): String? {
        return resolveUserSetting(request.value)
    }

    /**
     * Each lookup wraps the raw string in a new OAuthToken and passes the email through
     * nullIfEmpty. Because of the elvis, the settings repository is queried only when the details
     * result is null.
     */
    private suspend fun resolveUserSetting(token: String): String? {
        val email = userDetailsRepository
            .getData(OAuthToken(token))
            .awaitOrNull()
            ?.email
            .nullIfEmpty()

        // Falls back to the user settings when the user details have no email.
        return email ?: userSettingsRepository
            .getData(OAuthToken(token))
            .awaitOrNull()
            ?.email
            .nullIfEmpty()
    }
}
