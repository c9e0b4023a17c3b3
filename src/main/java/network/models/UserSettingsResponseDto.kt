/*
 * Wraps the user settings object that a settings reply carries under the user_settings key.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * user_settings has no default value, so a reply without that key fails to decode.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.UserSettingsResponseDto")
data class UserSettingsResponseDto(
    @SerialName("user_settings")
    val userSettings: UserSettingsDto,
)
