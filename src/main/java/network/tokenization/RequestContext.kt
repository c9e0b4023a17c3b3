/*
 * Who asks for the tokenization: the service and the region of the payment.
 */
package network.tokenization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestContext(
    @SerialName("service_token")
    val serviceToken: String,
    @SerialName("region_id")
    val regionId: Int,
)
