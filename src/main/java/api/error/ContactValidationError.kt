/*
 * Contact-validation API error that must carry a Params payload alongside its defaulted message.
 */
package api.error

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.response.error.ContactValidationError")
class ContactValidationError(
    override val message: String = "CONTACT_VALIDATION_ERROR",
    val params: Params,
) : ApiError() {

    @Serializable
    @SerialName("com.yandex.pay.inapps.core.network.response.error.ContactValidationError.Params")
    data class Params(
        val description: String? = null,
        @SerialName("response_status")
        val responseStatus: String? = null,
    )
}
