/*
 * Billing contact with an optional email that decodes as null when absent.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.BillingContactDto")
data class BillingContactDto(
    val email: String? = null
)
