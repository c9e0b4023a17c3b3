/*
 * The billing e-mail that the user saved in their settings, or null when there is none.
 */
package billingemail

import app.auth.OAuthToken
import app.coroutines.CoroutineDispatchers
import app.settings.refresh.UserSettingsRepository
import app.usecase3.CoroutineUseCase
import app.util.awaitOrNull

internal class GetBillingEmailUseCase(
    dispatchers: CoroutineDispatchers,
    private val userSettingsRepository: UserSettingsRepository,
) : CoroutineUseCase<OAuthToken, String?>(dispatchers.io) {

    override suspend fun execute(params: OAuthToken): String? =
        userSettingsRepository.getData(params).awaitOrNull()?.email?.takeIf { it.isNotEmpty() }
}
