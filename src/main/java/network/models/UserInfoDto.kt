/*
 * Serializable user profile: name and uid are required, and the rest may be omitted.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * has_phone defaults to false when missing but still accepts an explicit null.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.UserInfoDto")
data class UserInfoDto(
    val name: String,
    val uid: String,
    val avatar: AvatarDto? = null,
    @SerialName("has_phone")
    val hasPhone: Boolean? = false,
    val email: String? = null,
)
