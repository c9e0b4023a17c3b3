/*
 * Carries five nullable boolean flags from a network response, each read from an is_-prefixed
 * snake_case key.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With no default values, default Json settings require every key to be present, though each may
 * hold null.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.YaBankDto")
data class YaBankDto(
    @SerialName("is_yabank")
    val isYaBank: Boolean?,
    @SerialName("is_split")
    val isSplit: Boolean?,
    @SerialName("is_plus")
    val isPlus: Boolean?,
    @SerialName("is_owner")
    val isOwner: Boolean?,
    @SerialName("is_pro")
    val isPro: Boolean?
)
