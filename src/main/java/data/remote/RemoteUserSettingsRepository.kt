/*
 * Loads user settings from the payment API and converts the response's userSettings to the domain
 * UserSettings with CardInfoConverter.
 */
package data.remote

import settings.UserSettings
import app.contacts2.UserSettingsRequest
import app.converter.CardInfoConverter
import app.network2.PaymentApi
import app.usecase3.UnitUseCase
import network.models.UserSettingsResponseDto
import app.coroutines.CoroutineDispatchers

class RemoteUserSettingsRepository(
    dispatchers: CoroutineDispatchers,
    private val userSettingsConverter: CardInfoConverter,
    private val api: PaymentApi
) : UnitUseCase<UserSettingsResponseDto, UserSettings>(dispatchers) {

    override fun parseResult(response: UserSettingsResponseDto): UserSettings =
        userSettingsConverter.toDomain(response.userSettings)

    /**
     * Builds the request with default arguments; the raw DTO is converted afterwards in
     * parseResult.
     */
    override suspend fun doWorkInternal(): Result<UserSettingsResponseDto> =
        api.fetchUserSettings(UserSettingsRequest())
}
