/*
 * Supplier details; inn, name and phones are optional and default to null when absent.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.SupplierDto")
data class SupplierDto(
    val inn: String? = null,
    val name: String? = null,
    val phones: List<String>? = null
)
