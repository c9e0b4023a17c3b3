/*
 * Serializable holder for one required transaction; decoding fails when it is absent.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.StartTrxResponseDto")
data class StartTrxResponseDto(
    val transaction: TrxDto
)
