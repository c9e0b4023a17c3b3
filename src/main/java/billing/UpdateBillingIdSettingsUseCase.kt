/*
 * Saves a contact as the billing contact in the user's settings on the backend: reads the
 * settings and writes them back with that contact's id, the rest unchanged.
 */
package billing

import app.coroutines.CoroutineDispatchers
import app.usecase3.CoroutineUseCase
import data.remote.RemoteSettingsSaver
import data.remote.RemoteUserSettingsRepository
import network.models.ContactId

internal class UpdateBillingIdSettingsUseCase(
    dispatchers: CoroutineDispatchers,
    private val getUserSettingsUseCase: RemoteUserSettingsRepository,
    private val saveUserSettingsUseCase: RemoteSettingsSaver,
) : CoroutineUseCase<ContactId, Unit>(dispatchers.io) {

    override suspend fun execute(params: ContactId) {
        val settings = getUserSettingsUseCase.run(Unit).getOrThrow()
        saveUserSettingsUseCase.run(settings.copy(billingContact = params)).getOrThrow()
    }
}
