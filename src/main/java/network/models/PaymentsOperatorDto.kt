/*
 * Carries an operator's phone numbers from serialized data.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing "phones" key becomes null, not an empty list.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.PaymentsOperatorDto")
data class PaymentsOperatorDto(
    @SerialName("phones")
    val phones: List<String>? = null
)
