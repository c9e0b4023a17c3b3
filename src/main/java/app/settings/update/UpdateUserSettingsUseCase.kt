/*
 * Saves the user's settings (default card, contacts, billing e-mail) on the backend; gives the
 * settings as the backend saved them.
 */
package app.settings.update

import app.converter.CardInfoConverter
import app.network2.PaymentApi
import app.request.SetUserSettingsRequest
import settings.UserSettings

class UpdateUserSettingsUseCase(private val api: PaymentApi) {
    private val converter = CardInfoConverter()

    suspend operator fun invoke(settings: UserSettings): Result<UserSettings> =
        api.saveUserSettings(SetUserSettingsRequest(converter.toApi(settings)))
            .map { converter.toDomain(it.userSettings) }
}
