/*
 * Decoded reply to a transaction check, carrying one TrxDto under the JSON key transaction.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The key matches the property name, and with no default a reply lacking it fails to decode.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.CheckTrxResponseDto")
data class CheckTrxResponseDto(
    val transaction: TrxDto,
)
