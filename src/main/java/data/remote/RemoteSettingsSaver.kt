/*
 * Saves user settings through the payment API: prepareInput converts domain settings to the API
 * form, doWork sends them, and parseResult converts the returned settings back, all with one
 * CardInfoConverter.
 */
package data.remote

import settings.UserSettings
import app.converter.CardInfoConverter
import app.network2.PaymentApi
import app.request.SetUserSettingsRequest
import app.usecase3.ParsingUseCase
import network.models.UserSettingsResponseDto
import app.coroutines.CoroutineDispatchers

class RemoteSettingsSaver(
    dispatchers: CoroutineDispatchers,
    private val api: PaymentApi,
    private val converter: CardInfoConverter
) : ParsingUseCase<UserSettings, SetUserSettingsRequest, UserSettingsResponseDto, UserSettings>(dispatchers) {
    override suspend fun doWork(input: SetUserSettingsRequest): Result<UserSettingsResponseDto> =
        api.saveUserSettings(input)

    override fun prepareInput(input: UserSettings): SetUserSettingsRequest =
        SetUserSettingsRequest(userSettings = converter.toApi(input))

    /**
     * The result comes from the server response, not from the input that was sent.
     */
    override fun parseResult(response: UserSettingsResponseDto): UserSettings =
        converter.toDomain(response.userSettings)
}
