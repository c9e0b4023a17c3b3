/*
 * Holds a transfer operator's details for kotlinx serialization, with every field optional.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to null, and phones uses its property name as its key.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.TransferOperatorDto")
data class TransferOperatorDto(
    @SerialName("inn")
    val inn: String? = null,
    @SerialName("name")
    val name: String? = null,
    @SerialName("address")
    val address: String? = null,
    val phones: List<String>? = null
)
